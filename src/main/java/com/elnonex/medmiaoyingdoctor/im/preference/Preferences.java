/*
 * Static wrappers over one private preferences file, reached through the context held in ImCache,
 * so ImCache.setContext must have run first.
 */
package com.elnonex.medmiaoyingdoctor.im.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnonex.medmiaoyingdoctor.im.ImCache;

/**
 * 保存 IM 登录的账号和令牌（用于下次启动自动登录）
 */
public class Preferences {

    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        // apply writes to disk asynchronously, but reads in this process see the new value at
        // once.
        getSharedPreferences().edit().putString(KEY_USER_ACCOUNT, account).apply();
    }

    public static String getUserAccount() {
        return getSharedPreferences().getString(KEY_USER_ACCOUNT, null);
    }

    public static void saveUserToken(String token) {
        getSharedPreferences().edit().putString(KEY_USER_TOKEN, token).apply();
    }

    public static String getUserToken() {
        return getSharedPreferences().getString(KEY_USER_TOKEN, null);
    }

    static SharedPreferences getSharedPreferences() {
        // Package-private so that UserPreferences shares the same file. "im_login" names the file
        // on disk, so changing it loses the saved logins.
        return ImCache.getContext().getSharedPreferences("im_login", Context.MODE_PRIVATE);
    }
}
