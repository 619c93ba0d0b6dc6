/*
 * Supplies the online or offline subtitle for a chat partner by subscribing to the IM online-state
 * event. The constructor registers one observer that records each publisher's state in the map and
 * tells UIKit which accounts changed. getDetailDisplay reads that map; for an account not seen
 * yet, it starts a subscription whose synced current value later arrives through the same
 * observer.
 */
package com.elnonex.medmiaoyingdoctor.im.event;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.event.EventSubscribeService;
import com.netease.nimlib.sdk.event.EventSubscribeServiceObserver;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;
import com.netease.nimlib.sdk.event.model.NimOnlineStateEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 聊天界面副标题显示的对方在线状态：订阅对方的在线状态事件，状态变化时通知 UIKit
 */
public class DemoOnlineStateContentProvider implements OnlineStateContentProvider {

    // 账号 -> 是否在线（来自在线状态事件）
    private final Map<String, Boolean> onlineStates = new HashMap<>();

    public DemoOnlineStateContentProvider() {
        // The trailing true registers the observer with the event service; passing false to the
        // same call would remove it.
        NIMClient.getService(EventSubscribeServiceObserver.class).observeEventChanged(new Observer<List<Event>>() {
            @Override
            public void onEvent(List<Event> events) {
                Set<String> changed = new HashSet<>();
                for (Event event : events) {
                    // Other event types arrive through this same observer and are skipped.
                    if (event.getEventType() != NimOnlineStateEvent.EVENT_TYPE) {
                        continue;
                    }
                    // Any event value other than Login counts as offline.
                    boolean online = event.getEventValue() == NimOnlineStateEvent.OnlineStateEventValue.Login.getValue();
                    // put returns the previous state, so an account is marked changed only when it
                    // is new or its state flipped. For example, a repeated Login for an account
                    // already stored as true adds nothing.
                    if (!Boolean.valueOf(online).equals(onlineStates.put(event.getPublisherAccount(), online))) {
                        changed.add(event.getPublisherAccount());
                    }
                }
                // UIKit is notified once per batch, and not at all when nothing changed.
                if (!changed.isEmpty()) {
                    NimUIKit.getOnlineStateChangeObservable().notifyOnlineStateChange(changed);
                }
            }
        }, true);
    }

    @Override
    public String getDetailDisplay(String account) {
        Boolean online = onlineStates.get(account);
        // A null entry means no event has been recorded for this account yet, so a subscription
        // with the current value synced is requested.
        if (online == null) {
            // 未订阅过的账号：订阅并同步当前状态，收到后再刷新
            EventSubscribeRequest request = new EventSubscribeRequest();
            request.setEventType(NimOnlineStateEvent.EVENT_TYPE);
            request.setPublishers(Collections.singletonList(account));
            request.setSyncCurrentValue(true);
            NIMClient.getService(EventSubscribeService.class).subscribeEvent(request);
        }
        // Until the first event arrives, an unknown account displays as offline.
        return Boolean.TRUE.equals(online) ? "在线" : "离线";
    }
}
