/*
 * Configures the AgentWeb WebView settings for the app's H5 pages and seeds the WebView cookie
 * store with the saved session id. toSetting first applies the base settings and then turns off
 * file access. It sets the text encoding, font sizes and geolocation, and extends the user agent.
 * It finishes by calling synCookies for the fixed H5 address, so the session cookie is written
 * every time settings are applied.
 */
package com.elnonex.medmiaoyingdoctor.ui.webview.client;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.elnonex.medmiaoyingdoctor.utils.PreferencesUtils;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.netease.nim.uikit.common.util.log.LogUtil;

public class CustomSettings extends AbsAgentWebSettings {

    private Context mContext;
    private String mUrl;

    public CustomSettings(Context context, String url) {
        this.mContext = context;
        this.mUrl = url;
    }

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        super.toSetting(webView);
        // Images load from the network; local file and file-URL access are turned off, and the
        // cross-origin file flags are set only where the API exists (Jelly Bean and later).
        getWebSettings().setBlockNetworkImage(false);
        getWebSettings().setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWebSettings().setAllowFileAccessFromFileURLs(false);
            getWebSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        //是否需要追踪焦点
        getWebSettings().setNeedInitialFocus(true);
        getWebSettings().setDefaultTextEncodingName("gb2312");
        //文字缩放
        getWebSettings().setDefaultFontSize(16);

        //最小文字缩放
        getWebSettings().setMinimumFontSize(12);
        //开启 定位 功能
        getWebSettings().setGeolocationEnabled(true);
        //UA 里面添加 Android 标识
        getWebSettings().setUserAgentString(getWebSettings().getUserAgentString().concat("agentweb/3.1.0")
                .concat("doctor_android"));

        // Runs after all other settings, so the cookie is refreshed each time this WebView is
        // configured.
        synCookies("https://app.example/h5/");

        return this;
    }

    @Override
    protected void bindAgentWebSupport(AgentWeb agentWeb) {

    }

    public void synCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        // All existing cookies are removed first, then the stored session id string is set as the
        // cookie for url.
        cookieManager.setAcceptCookie(true);//接受cookie
        //移除所有cookie
        cookieManager.removeAllCookie();
        String cookies = PreferencesUtils.getString(mContext, "bujiang_session_id");
        // Logs only the length, never the value.
        LogUtil.d("cookie", "length=" + (cookies == null ? 0 : cookies.length()));
        cookieManager.setCookie(url, cookies);//设置cookies到对应url
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, flush persists the cookies and the 100 ms sleep blocks the
            // calling thread before the read-back below; older releases sync through
            // CookieSyncManager instead.
            CookieManager.getInstance().flush();
            SystemClock.sleep(100);
        } else {
            CookieSyncManager.createInstance(mContext);
            CookieSyncManager.getInstance().sync();
        }

        // Reads the cookie back only to log its length as a check.
        String syncedCookie = cookieManager.getCookie(url);
        Log.e("flag", "------------------------同步---getCookie：" + (syncedCookie == null ? 0 : syncedCookie.length()));
    }
}
