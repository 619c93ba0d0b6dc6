/*
 * Plain holder read by the picture handler. An omitted type defaults to 0, which selects the
 * album, and an omitted limit also reads as 0.
 */
package com.elnonex.baselib.bridge.bean;

/**
 * Request payload for pictures: type 0 album, otherwise camera; limit is the most pictures.
 */
public class BridgeReqGetImageBean {
    private int type;
    private int limit;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
