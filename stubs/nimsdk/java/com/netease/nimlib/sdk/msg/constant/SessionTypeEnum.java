// Stand-in for the NetEase IM SDK (not served).
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    /**
     * Only P2P exists in this stub; the SDK's enum also has Team and other session types.
     */
    P2P
}
