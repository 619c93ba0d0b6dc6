/*
 * Write-only holder. Its fields are set before the bean is serialised back to the page, so the
 * field names become the reply's keys.
 */
package com.elnonex.baselib.bridge.bean;

/**
 * Reply payload with the app version.
 */
public class BridgeRespAppInfoBean {
    private String version;
    private String versionName;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
