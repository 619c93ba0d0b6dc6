/*
 * Filled only by deserialisation, since phoneNum has no setter; a missing field stays null.
 */
package com.elnonex.baselib.bridge.bean;

/**
 * Request payload carrying the phone number to dial.
 */
public class BridgeReqDialBean {
    private String phoneNum;

    public String getPhoneNum() {
        return phoneNum;
    }
}
