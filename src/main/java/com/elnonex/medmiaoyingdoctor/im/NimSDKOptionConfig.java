/*
 * Builds the IM SDK options from the app key constant and a storage folder inside the app's cache
 * directory.
 */
package com.elnonex.medmiaoyingdoctor.im;

import android.content.Context;

import com.elnonex.medmiaoyingdoctor.constants.AppConstant;
import com.netease.nimlib.sdk.SDKOptions;

/**
 * 网易云信 SDK 的配置
 */
public class NimSDKOptionConfig {

    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();
        options.appKey = AppConstant.YUNXIN_APPKEY;
        // Because the SDK files sit under the cache directory, the system may delete them when
        // storage runs low.
        options.sdkStorageRootPath = getAppCacheDir(context) + "/nim";
        return options;
    }

    /**
     * 应用的缓存目录
     */
    public static String getAppCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }
}
