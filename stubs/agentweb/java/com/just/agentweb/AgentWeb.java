package com.just.agentweb;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Stand-in for AgentWeb (com.just.agentweb): the builder puts the given web view into the given parent, applies
 * the settings, sets the clients and loads the URL; a main-frame error shows the error view (a tap reloads).
 */
public class AgentWeb {
    public enum SecurityType { STRICT_CHECK }

    private final Activity mActivity;
    private final WebView mWebView;
    private final FrameLayout mFrame;
    private final int mErrorLayout;
    private final int mErrorClickId;
    private View mErrorView;

    private AgentWeb(Builder b) {
        mActivity = b.activity;
        mWebView = b.webView;
        mErrorLayout = b.errorLayout;
        mErrorClickId = b.errorClickId;
        mFrame = new FrameLayout(b.activity);
        mFrame.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        b.parent.addView(mFrame, b.layoutParams);
        if (b.settings != null) {
            b.settings.toSetting(mWebView);
            if (b.settings instanceof AbsAgentWebSettings) {
                ((AbsAgentWebSettings) b.settings).bindAgentWebSupport(this);
            }
        }
        if (b.webViewClient != null) {
            b.webViewClient.agentWeb = this;
            mWebView.setWebViewClient(b.webViewClient);
        }
        if (b.chromeClient != null) {
            mWebView.setWebChromeClient(b.chromeClient);
        }
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle(mWebView);
    }

    /**
     * With no error layout given, nothing is shown here, where AgentWeb falls back to its own
     * error page.
     */
    void showErrorView() {
        if (mErrorView == null && mErrorLayout != -1) {
            mErrorView = LayoutInflater.from(mActivity).inflate(mErrorLayout, mFrame, false);
            View clickView = mErrorClickId == -1 ? mErrorView : mErrorView.findViewById(mErrorClickId);
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFrame.removeView(mErrorView);
                    mErrorView = null;
                    mWebView.reload();
                }
            });
            mFrame.addView(mErrorView);
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private IAgentWebSettings settings;
        private WebChromeClient chromeClient;
        private WebViewClient webViewClient;
        private WebView webView;
        private int errorLayout = -1;
        private int errorClickId = -1;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.layoutParams = lp;
            return this;
        }

        /** No page engine reports progress here, so there is no indicator to drive. */
        public Builder useDefaultIndicator() {
            return this;
        }

        public Builder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            this.chromeClient = client;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder setMainFrameErrorView(int layoutRes, int clickViewId) {
            this.errorLayout = layoutRes;
            this.errorClickId = clickViewId;
            return this;
        }

        /** The bridge objects are the app's own, so there is nothing to strip. */
        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        /** Without a page engine no link into another app is ever followed. */
        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
