/*
 * Wraps a single IM message object from the messaging library, set at construction and exposed
 * through a getter and setter without checks.
 */
package com.elnonex.medmiaoyingdoctor.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class DeleteEndMsmEvent {
    private IMMessage mIMMessage;

    public IMMessage getIMMessage() {
        return mIMMessage;
    }

    public void setIMMessage(IMMessage IMMessage) {
        mIMMessage = IMMessage;
    }

    public DeleteEndMsmEvent( IMMessage IMMessage) {
        mIMMessage = IMMessage;
    }
}
