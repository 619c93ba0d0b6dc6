/*
 * Filled only by deserialisation; an omitted type defaults to 0, the one answered case.
 */
package com.elnonex.baselib.bridge.bean;

/**
 * Request payload for network info; only type 0 is answered.
 */
public class BridgeReqGetNetworkBean {
    private int type;

    public int getType() {
        return type;
    }
}
