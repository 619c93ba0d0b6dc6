/*
 * Reads settings from the file that Preferences owns, so it has the same dependency on ImCache's
 * context.
 */
package com.elnonex.medmiaoyingdoctor.im.preference;

/**
 * IM 的用户设置
 */
public class UserPreferences {

    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";

    /** 通知栏提醒开关，默认打开 */
    public static boolean getNotificationToggle() {
        return Preferences.getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }
}
