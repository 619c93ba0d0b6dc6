/*
 * Lazy singleton, made thread-safe by the volatile field and double-checked lock, whose only job
 * is to register a BjBridgeApi, built from the given callback and context, on a dsBridge DWebView.
 */
package com.elnonex.baselib.bridge;

import android.content.Context;

import wendu.dsbridge.DWebView;

/**
 * 通过dsBridge建立交互
 * <p>
 * JS发送过来的数据首先会转成字符串
 * 如果需要接受JSON数据,则应当初始化一个Bean类
 * <p>
 * 使用CompletionHandler参数,可以让JS回调函数变成异步的
 */
public class BjBridge {

    private static volatile BjBridge sInstance;

    public static BjBridge getInstance() {
        if (sInstance == null) {
            synchronized (BjBridge.class) {
                if (sInstance == null) {
                    sInstance = new BjBridge();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化 BjBridge
     */
    public void initWithWebview(DWebView webview, Context ctx, BjBridgeInterface bjBridgeInterface) {
        // The empty namespace lets page scripts call the methods by their plain names.
        webview.addJavascriptObject(new BjBridgeApi(bjBridgeInterface, ctx), "");
    }

}
