// Stand-in for the NetEase IM SDK (not served): a friend request (the stand-in only adds directly).
package com.netease.nimlib.sdk.friend.model;

import com.netease.nimlib.sdk.friend.constant.VerifyType;

public class AddFriendData {
    private final String account;

    public AddFriendData(String account, VerifyType verifyType, String msg) {
        // The verify type and the message are dropped.
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
