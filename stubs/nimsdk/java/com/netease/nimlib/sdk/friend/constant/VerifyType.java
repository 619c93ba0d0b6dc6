// Stand-in for the NetEase IM SDK (not served): how a friend is added.
package com.netease.nimlib.sdk.friend.constant;

public enum VerifyType {
    /**
     * Only direct adding exists; the NIM SDK also defines request and verify types.
     */
    DIRECT_ADD
}
