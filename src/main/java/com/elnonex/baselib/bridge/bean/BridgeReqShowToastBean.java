/*
 * Holds a single toast text string for a bridge request, with a plain getter and setter.
 */
package com.elnonex.baselib.bridge.bean;

public class BridgeReqShowToastBean {
    private String toastContent;

    public String getToastContent() {
        return toastContent;
    }

    public void setToastContent(String toastContent) {
        this.toastContent = toastContent;
    }
}
