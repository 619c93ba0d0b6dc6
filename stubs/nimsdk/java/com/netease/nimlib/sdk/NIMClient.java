// Stand-in for the NetEase IM SDK (not served): entry point; the services talk to the in-process
// IM cloud stand-in msg.NimCloud.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.NimCloud;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    /** Starts the SDK; with saved login info it logs in at once (auto-login). */
    public static void init(Context context, LoginInfo info, SDKOptions sdkOptions) {
        // The context and the options, app key included, are ignored here; the NIM SDK uses the
        // app key.
        if (info != null) {
            NimCloud.login(info);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object s = services.get(clazz);
        if (s == null) {
            try {
                s = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
            services.put(clazz, s);
        }
        return (T) s;
    }

    /** No notification bar here: the switch has nothing to turn. */
    public static void toggleNotification(boolean on) {
    }
}
