package com.just.agentweb;

import android.webkit.WebView;

/** Stand-in for AgentWeb's WebViewClient: a main-frame load error shows the AgentWeb's error view. */
public class WebViewClient extends android.webkit.WebViewClient {
    AgentWeb agentWeb;

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (agentWeb != null) {
            agentWeb.showErrorView();
        }
    }
}
