// Stand-in for the NetEase IM SDK (not served): friends kept by the in-process cloud (NimCloud).
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.NimCloud;

public class FriendService {
    public InvocationFuture<Void> addFriend(AddFriendData data) {
        // Success records no friendship anywhere.
        return NimCloud.reply(NimCloud.addFriend(data.getAccount()), null);
    }
}
