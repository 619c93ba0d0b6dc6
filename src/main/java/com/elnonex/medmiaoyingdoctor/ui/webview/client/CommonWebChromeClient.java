package com.elnonex.medmiaoyingdoctor.ui.webview.client;

import android.webkit.WebChromeClient;

/**
 * The chrome client of the app's web pages; the platform's default handling serves them.
 */
public class CommonWebChromeClient extends WebChromeClient {
}
