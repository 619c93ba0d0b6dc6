/*
 * Filled only by deserialisation. Any text the page leaves out stays null, so readers must handle
 * a missing message or button label.
 */
package com.elnonex.baselib.bridge.bean;

/**
 * Request payload of an alert: its message and the two button texts.
 */
public class BridgeReqShowAlertBean {
    private String content;
    private String cancelText;
    private String confirmText;

    public String getContent() {
        return content;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getConfirmText() {
        return confirmText;
    }
}
