// Stand-in for the NetEase IM UIKit (not served): listeners of contacts' online state.
package com.netease.nim.uikit.api.model.main;

import com.netease.nim.uikit.api.model.KitObservable;

import java.util.ArrayList;
import java.util.Set;

public class OnlineStateChangeObservable extends KitObservable<OnlineStateChangeObserver> {
    public void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        registerObserver(observer, register);
    }

    public synchronized void notifyOnlineStateChange(Set<String> accounts) {
        for (OnlineStateChangeObserver o : new ArrayList<>(observers)) o.onlineStateChange(accounts);
    }
}
