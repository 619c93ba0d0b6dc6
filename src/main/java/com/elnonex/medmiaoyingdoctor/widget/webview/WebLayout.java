/*
 * Supplies AgentWeb with a WebView inflated from fragment_twk_web, which serves as both the layout
 * container and the web view.
 */
package com.elnonex.medmiaoyingdoctor.widget.webview;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elnonex.medmiaoyingdoctor.R;
import com.just.agentweb.IWebLayout;

public class WebLayout implements IWebLayout {
    private Activity mActivity = null;
    private WebView mWebView = null;

    public WebLayout(Activity activity) {
        mActivity = activity;
        // With no parent, the inflated root comes back unattached; the layout's root element must
        // be a WebView or the cast throws ClassCastException.
        mWebView = (WebView) LayoutInflater.from(mActivity).inflate(R.layout.fragment_twk_web, null);
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return mWebView;
    }

    @Nullable
    @Override
    public WebView getWebView() {
        return mWebView;
    }
}
