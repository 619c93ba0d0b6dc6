// Stand-in for the NetEase IM SDK (not served): the online-state event's type and values.
package com.netease.nimlib.sdk.event.model;

public class NimOnlineStateEvent {
    public static final int EVENT_TYPE = 1;

    public enum OnlineStateEventValue {
        Login(1), Logout(2);

        private final int value;

        OnlineStateEventValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
