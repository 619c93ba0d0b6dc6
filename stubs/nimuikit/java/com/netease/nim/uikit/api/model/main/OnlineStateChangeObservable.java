// Stand-in for the NetEase IM UIKit (not served): listeners of contacts' online state.
package com.netease.nim.uikit.api.model.main;

import com.netease.nim.uikit.api.model.KitObservable;

public class OnlineStateChangeObservable extends KitObservable<OnlineStateChangeObserver> {
    public void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        registerObserver(observer, register);
    }
}
