package com.elnonex.baselib.bridge.bean;

/**
 * Request payload of a bridge call whose handler reads no field.
 */
public class BridgeReqPayBean {
}
