package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

/** Stand-in for AgentWeb's IWebLayout: a layout supplying the web view. */
public interface IWebLayout {
    ViewGroup getLayout();

    WebView getWebView();
}
