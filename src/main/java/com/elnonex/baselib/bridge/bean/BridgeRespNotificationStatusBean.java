/*
 * Holds a notification-enabled flag as a String, not a boolean, so whatever text the setter gets
 * is stored unchanged.
 */
package com.elnonex.baselib.bridge.bean;

public class BridgeRespNotificationStatusBean {
    private String isNotificationEnabled;

    public String getIsNotificationEnabled() {
        return isNotificationEnabled;
    }

    public void setIsNotificationEnabled(String isNotificationEnabled) {
        this.isNotificationEnabled = isNotificationEnabled;
    }
}
