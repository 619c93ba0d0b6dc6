/*
 * Opens a URL in a WebView with the caller's title, both passed as the WEB_URL and title extras.
 * initTopBar shows the given title, and the chrome client replaces it with the page's own title
 * only when none was given. recyclerOnDestroy destroys the WebView.
 */
package com.elnonex.medmiaoyingdoctor.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.base.BaseActivity;
import com.elnonex.medmiaoyingdoctor.widget.NormalTitleBar;

/**
 * 纯网页（无JS交互），如用户协议；标题为空时用网页标题
 */
public class PureWebActivity extends BaseActivity {

    @BindView(R.id.ntb)
    NormalTitleBar mTitleBar;
    @BindView(R.id.web_view)
    WebView mWebView;

    public static void launch(BaseActivity activity, String url, String title) {
        Intent intent = new Intent(activity, PureWebActivity.class);
        intent.putExtra("WEB_URL", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pure_web;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // This check runs on every title the page reports. An empty or absent title extra
                // lets each new page title through, while a given title is never replaced.
                if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                    mTitleBar.setTitleText(title);
                }
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("WEB_URL"));
    }

    @Override
    public void initTopBar() {
        mTitleBar.setLeftImageSrc(R.drawable.arrow_left_black);
        mTitleBar.setTitleText(getIntent().getStringExtra("title"));
        mTitleBar.setOnLeftImageListener(view -> finish());
    }

    @Override
    protected void recyclerOnDestroy() {
        mWebView.destroy();
    }
}
