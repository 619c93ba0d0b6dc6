// Stand-in for the NetEase IM SDK (not served): a custom message's payload, kept as JSON.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
