// Stand-in for the NetEase IM SDK (not served): messages through the in-process cloud (NimCloud).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class MsgService {
    /**
     * resend is ignored.
     */
    public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        if (NimCloud.account() == null) {
            return NimCloud.reply(1000, null);
        }
        NimCloud.send(NimCloud.account(), msg);
        return NimCloud.reply(200, null);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser customParser) {
        NimCloud.parser = customParser;
    }

    /** At most limit messages, skipping the newest offset ones; oldest first. */
    public InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum type, long offset, int limit) {
        // The session type is ignored, and history comes from NimCloud memory, not a local message
        // database.
        List<IMMessage> all = NimCloud.history(NimCloud.account(), account);
        int end = (int) Math.max(0, all.size() - offset);
        return NimCloud.reply(200, all.subList(Math.max(0, end - limit), end));
    }
}
