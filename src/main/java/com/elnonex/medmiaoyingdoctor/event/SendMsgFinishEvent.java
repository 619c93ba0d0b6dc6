/*
 * Keeps one IM message reference from the messaging library, supplied to the constructor, returned
 * by getIMMessage and swappable with setIMMessage.
 */
package com.elnonex.medmiaoyingdoctor.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Function: 发送消息完成的事件
 */

public class SendMsgFinishEvent {
    private IMMessage mIMMessage;

    public SendMsgFinishEvent( IMMessage IMMessage) {
        mIMMessage = IMMessage;
    }

    public IMMessage getIMMessage() {
        return mIMMessage;
    }

    public void setIMMessage(IMMessage IMMessage) {
        mIMMessage = IMMessage;
    }
}
