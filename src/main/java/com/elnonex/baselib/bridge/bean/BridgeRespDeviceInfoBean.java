/*
 * Write-only holder that is filled field by field and then serialised back to the page.
 */
package com.elnonex.baselib.bridge.bean;

/**
 * Reply payload with the device and OS details.
 */
public class BridgeRespDeviceInfoBean {
    /**
     * The fields have no naming annotations, so a field-name-based serialiser such as Gson emits
     * OSVersion and OSVersionName verbatim. Renaming a field changes the key the page reads.
     */
    private String OSVersion;
    private String OSVersionName;
    private String deviceId;
    private String deviceBrand;
    private String deviceModel;

    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public void setOSVersionName(String OSVersionName) {
        this.OSVersionName = OSVersionName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
