// Stand-in for the NetEase IM SDK (not served): login to the in-process IM cloud (NimCloud).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.msg.NimCloud;

public class AuthService {
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        return NimCloud.reply(NimCloud.login(info), info);
    }
}
