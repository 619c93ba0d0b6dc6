package com.elnonex.baselib.bridge.bean;

/**
 * Reply payload of the login info; no field is set.
 */
public class BridgeRespTokenBean {
}
