/*
 * Static holder shared by the IM code. The context must be set before anything reads preferences
 * through it.
 */
package com.elnonex.medmiaoyingdoctor.im;

import android.content.Context;

/**
 * IM 的全局缓存：应用 Context 与当前登录的 IM 账号
 */
public class ImCache {

    private static Context context;

    private static String account;

    public static void clear() {
        // Only the account is cleared, so the context stays usable after logout.
        account = null;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        ImCache.account = account;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        // Storing the application context keeps a short-lived Activity from being held by this
        // static field.
        ImCache.context = context.getApplicationContext();
    }
}
