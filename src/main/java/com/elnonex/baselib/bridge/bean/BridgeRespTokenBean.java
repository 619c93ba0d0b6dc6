/*
 * Write-only; when no token is set, the field stays null.
 */
package com.elnonex.baselib.bridge.bean;

/**
 * Reply payload of the login and token info: the saved token, where one is set.
 */
public class BridgeRespTokenBean {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
