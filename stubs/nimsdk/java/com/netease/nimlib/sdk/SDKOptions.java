// Stand-in for the NetEase IM SDK (not served): SDK settings.
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String appKey;
    public String sdkStorageRootPath;
}
