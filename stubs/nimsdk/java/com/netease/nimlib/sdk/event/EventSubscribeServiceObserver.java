// Stand-in for the NetEase IM SDK (not served): observers of the subscribed publishers' events.
package com.netease.nimlib.sdk.event;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.msg.NimCloud;

import java.util.List;

public class EventSubscribeServiceObserver {
    public void observeEventChanged(Observer<List<Event>> observer, boolean register) {
        NimCloud.observeEvents(observer, register);
    }
}
