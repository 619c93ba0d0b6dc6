// Stand-in for the NetEase IM SDK (not served): local user info cache, filled from the in-process
// cloud (NimCloud) by fetchUserInfo and by the own updates.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.NimCloud;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserService {
    private final Map<String, NimUserInfo> cache = new HashMap<>();

    public NimUserInfo getUserInfo(String account) {
        return cache.get(account);
    }

    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String a : accounts) {
            NimUserInfo u = NimCloud.user(a);
            if (u != null) {
                cache.put(a, u);
                list.add(u);
            }
        }
        return NimCloud.reply(list.isEmpty() ? 404 : 200, list);
    }

    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        String me = NimCloud.account();
        if (me == null) {
            return NimCloud.reply(1000, null);
        }
        NimUserInfo old = NimCloud.user(me);
        Object name = fields.containsKey(UserInfoFieldEnum.Name) ? fields.get(UserInfoFieldEnum.Name) : old.getName();
        Object avatar = fields.containsKey(UserInfoFieldEnum.AVATAR) ? fields.get(UserInfoFieldEnum.AVATAR) : old.getAvatar();
        NimCloud.putUser(me, name == null ? null : name.toString(), avatar == null ? null : avatar.toString());
        cache.put(me, NimCloud.user(me));
        return NimCloud.reply(200, null);
    }
}
