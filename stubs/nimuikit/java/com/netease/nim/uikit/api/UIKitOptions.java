// Stand-in for the NetEase IM UIKit (not served): UIKit settings.
package com.netease.nim.uikit.api;

public class UIKitOptions {
    public String appCacheDir;
}
