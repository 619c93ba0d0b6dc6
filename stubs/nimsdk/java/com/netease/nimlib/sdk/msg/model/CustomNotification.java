// Stand-in for the NetEase IM SDK (not served): a P2P command that is not a message (e.g. typing).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public class CustomNotification implements Serializable {
    private final String fromAccount;
    private final String content;

    public CustomNotification(String fromAccount, String content) {
        this.fromAccount = fromAccount;
        this.content = content;
    }

    public String getSessionId() {
        return fromAccount;
    }

    public SessionTypeEnum getSessionType() {
        // Always P2P in this stub; the SDK's notification can also belong to a team session.
        return SessionTypeEnum.P2P;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getContent() {
        return content;
    }
}
