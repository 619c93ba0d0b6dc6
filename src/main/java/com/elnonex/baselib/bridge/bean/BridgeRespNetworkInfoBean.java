/*
 * Write-only reply holder. Availability is a string rather than a boolean, so the page receives it
 * as a quoted value, and an unset field stays null.
 */
package com.elnonex.baselib.bridge.bean;

/**
 * Reply payload with the network state, both as strings.
 */
public class BridgeRespNetworkInfoBean {
    private String networkAvailable;
    private String networkType;

    public void setNetworkAvailable(String networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
