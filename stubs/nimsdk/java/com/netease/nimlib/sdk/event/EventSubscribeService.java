// Stand-in for the NetEase IM SDK (not served): event subscriptions kept by the in-process cloud (NimCloud).
package com.netease.nimlib.sdk.event;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;
import com.netease.nimlib.sdk.msg.NimCloud;

import java.util.List;

public class EventSubscribeService {
    /** Replies with the publishers that could not be subscribed. */
    public InvocationFuture<List<String>> subscribeEvent(EventSubscribeRequest request) {
        // On success the list of failed publishers is always empty here.
        return NimCloud.subscribe(request.getEventType(), request.getPublishers(), request.isSyncCurrentValue());
    }
}
