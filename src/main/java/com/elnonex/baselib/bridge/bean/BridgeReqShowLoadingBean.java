/*
 * An omitted type defaults to 0 after deserialisation, which means show.
 */
package com.elnonex.baselib.bridge.bean;

/**
 * Request payload: type 0 shows the loading dialog, any other type hides it.
 */
public class BridgeReqShowLoadingBean {
    private int type;

    public int getType() {
        return type;
    }
}
