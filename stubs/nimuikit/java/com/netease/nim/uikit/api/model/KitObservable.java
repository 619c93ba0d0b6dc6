// Stand-in for the NetEase IM UIKit (not served): a registry of UIKit observers.
package com.netease.nim.uikit.api.model;

import java.util.ArrayList;
import java.util.List;

public class KitObservable<T> {
    protected final List<T> observers = new ArrayList<>();

    public synchronized void registerObserver(T observer, boolean register) {
        if (register) observers.add(observer); else observers.remove(observer);
    }
}
