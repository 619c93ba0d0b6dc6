/*
 * Native side of the dsBridge JavaScript interface. Each @JavascriptInterface method takes the
 * argument the page sent, usually JSON text that Gson turns into a request bean. It then either
 * answers at once through the CompletionHandler or forwards the bean, and sometimes the handler,
 * to the BjBridgeInterface implementation. Device info, notification status, clipboard, dialing
 * and notification settings are handled here with the stored Context and utility libraries. Pages,
 * login, sharing, payment, location and scanning are delegated. Replies go back to the page as
 * JSON strings.
 */
package com.elnonex.baselib.bridge;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.elnonex.baselib.bridge.bean.BridgeReqDialBean;
import com.elnonex.baselib.bridge.bean.BridgeReqGetNetworkBean;
import com.elnonex.baselib.bridge.bean.BridgeReqLocationBean;
import com.elnonex.baselib.bridge.bean.BridgeReqOpenActivityBean;
import com.elnonex.baselib.bridge.bean.BridgeReqPageTitleBean;
import com.elnonex.baselib.bridge.bean.BridgeReqPayBean;
import com.elnonex.baselib.bridge.bean.BridgeReqSaveImageBean;
import com.elnonex.baselib.bridge.bean.BridgeReqShareBean;
import com.elnonex.baselib.bridge.bean.BridgeReqShowAlertBean;
import com.elnonex.baselib.bridge.bean.BridgeReqShowLoadingBean;
import com.elnonex.baselib.bridge.bean.BridgeReqShowToastBean;
import com.elnonex.baselib.bridge.bean.BridgeRespDeviceInfoBean;
import com.elnonex.baselib.bridge.bean.BridgeRespNotificationStatusBean;
import com.elnonex.baselib.utils.BaseUtils;
import com.elnonex.baselib.utils.ClipboardUtil;
import com.google.gson.Gson;

import wendu.dsbridge.CompletionHandler;

public class BjBridgeApi {

    private BjBridgeInterface mBjBridgeInterface;
    /**
     * One Gson instance is reused for every request parse and reply serialisation.
     */
    private Gson gson;
    /**
     * Used for the notification manager lookup and for opening notification settings.
     */
    private Context context;

    public BjBridgeApi(BjBridgeInterface bjBridgeInterface, Context context) {
        this.mBjBridgeInterface = bjBridgeInterface;
        gson = new Gson();
        this.context = context;
    }

    /**
     * 同步测试方法，返回附带标记的传入内容
     */
    @JavascriptInterface
    public String testSyn(Object msg) {
        // The return value becomes the result of the synchronous JS call; for example msg "hi"
        // yields "hi［syn call］".
        return msg + "［syn call］";
    }

    /**
     * 异步测试方法，通过回调返回附带标记的传入内容
     */
    @JavascriptInterface
    public void testAsyn(Object msg, CompletionHandler<String> handler) {
        // The asynchronous form replies through the handler instead; for example "hi" completes
        // with "hi [ asyn call]".
        handler.complete(msg + " [ asyn call]");
    }

    /**
     * 打开新页面
     */
    @JavascriptInterface
    public void openNewPage(Object msg, CompletionHandler<String> handler) {
        // Request methods call msg.toString() and then Gson, so a null msg throws
        // NullPointerException and text that is not valid JSON makes Gson throw
        // JsonSyntaxException.
        mBjBridgeInterface.openNewPage(gson.fromJson(msg.toString(), BridgeReqOpenActivityBean.class));
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void closeCurrentPage(Object msg, CompletionHandler<String> handler) {
        mBjBridgeInterface.closeCurrentPage();
    }

    /**
     * 弹出提示窗
     */
    @JavascriptInterface
    public void showAlert(Object msg, CompletionHandler<String> handler) {
        // The handler is passed on, so the implementation decides when, and with what, the JS call
        // completes.
        mBjBridgeInterface.showAlert(gson.fromJson(msg.toString(), BridgeReqShowAlertBean.class), handler);
    }


    /**
     * 弹出Toast
     */
    @JavascriptInterface
    public void showToast(Object msg, CompletionHandler<String> handler) {
        mBjBridgeInterface.showToast(gson.fromJson(msg.toString(), BridgeReqShowToastBean.class));
    }


    /**
     * 获取 客户端 基础信息
     */
    @JavascriptInterface
    public void getAppInfo(Object msg, CompletionHandler<String> handler) {
        // App info comes entirely from the implementation, which also owns the reply.
        mBjBridgeInterface.getAppInfo(handler);
    }


    /**
     * 获取 手机基础信息
     */
    @JavascriptInterface
    public void getDeviceInfo(Object msg, CompletionHandler<String> handler) {
        BridgeRespDeviceInfoBean bridgeDeviceInfoBean = new BridgeRespDeviceInfoBean();
        // SDK_INT is sent as a string, so API level 28 becomes "28", while RELEASE carries the
        // version name.
        bridgeDeviceInfoBean.setOSVersion(Build.VERSION.SDK_INT + "");
        bridgeDeviceInfoBean.setOSVersionName(Build.VERSION.RELEASE);
        bridgeDeviceInfoBean.setDeviceId(DeviceUtils.getUniqueDeviceId());
        bridgeDeviceInfoBean.setDeviceBrand(Build.BRAND);
        bridgeDeviceInfoBean.setDeviceModel(Build.MODEL);
        // Gson writes the bean's fields as a JSON object string, which is the value the page
        // receives.
        handler.complete(gson.toJson(bridgeDeviceInfoBean));
    }


    /**
     * 设置剪贴板内容
     */
    @JavascriptInterface
    public void copyToClipboard(Object msg, CompletionHandler<String> handler) {
        // Copies the string form of msg as it is, with no JSON parsing.
        ClipboardUtil.copyText(msg.toString());
    }

    /**
     * 获取网络状态
     */
    @JavascriptInterface
    public void getNetworkInfo(Object msg, CompletionHandler<String> handler) {
        mBjBridgeInterface.getNetworkInfo(gson.fromJson(msg.toString(), BridgeReqGetNetworkBean.class), handler);
    }

    /**
     * 获取图片
     */
    @JavascriptInterface
    public void getImage(Object msg, CompletionHandler<String> handler) {
        // Unlike the other delegating methods, this one forwards the raw msg without parsing it.
        mBjBridgeInterface.getImage(msg, handler);
    }


    /**
     * 显示隐藏提交等待Dialog
     */
    @JavascriptInterface
    public void showLoading(Object msg, CompletionHandler<String> handler) {
        mBjBridgeInterface.showLoading(gson.fromJson(msg.toString(), BridgeReqShowLoadingBean.class));
    }

    /**
     * 获取通知状态
     */
    @JavascriptInterface
    public void getNotificationStatus(Object msg, CompletionHandler<String> handler) {
        BridgeRespNotificationStatusBean notificationStatusBean = new BridgeRespNotificationStatusBean();
        // Answered here from NotificationManagerCompat instead of through the interface; the flag
        // is sent as the string "true" or "false", not as a JSON boolean.
        boolean isNotificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (isNotificationEnabled) {
            notificationStatusBean.setIsNotificationEnabled("true");
        } else {
            notificationStatusBean.setIsNotificationEnabled("false");
        }
        handler.complete(gson.toJson(notificationStatusBean));
    }

    /**
     * 跳转到通知设置界面
     */
    @JavascriptInterface
    public void gotoNotificationSettings(Object msg, CompletionHandler<String> handler) {
        BaseUtils.gotoNotificationSet(context);
    }

    /**
     * 拨打电话
     */
    @JavascriptInterface
    public void dial(Object msg, CompletionHandler<String> handler) {
        BridgeReqDialBean bridgeReqDialBean = gson.fromJson(msg.toString(), BridgeReqDialBean.class);
        // The phone number is read from the parsed bean and handed to PhoneUtils.dial.
        PhoneUtils.dial(bridgeReqDialBean.getPhoneNum());
    }


    /**
     * 保存图片
     */
    @JavascriptInterface
    public void saveImage(Object msg, CompletionHandler<String> handler) {
        mBjBridgeInterface.saveImage(gson.fromJson(msg.toString(), BridgeReqSaveImageBean.class), handler);
    }


    /**
     * 登录信息获取
     */
    @JavascriptInterface
    public void getLoginInfo(Object msg, CompletionHandler<String> handler) {
        // Login, token and user info are all supplied by the implementation, which completes the
        // handler itself.
        mBjBridgeInterface.getLoginInfo(handler);
    }


    /**
     * 返回token
     */
    @JavascriptInterface
    public void getTokenInfo(Object msg, CompletionHandler<String> handler) {
        mBjBridgeInterface.getTokenInfo(handler);
    }


    /**
     * token过期
     */
    @JavascriptInterface
    public void tokenExpire(Object msg, CompletionHandler<String> handler) {
        mBjBridgeInterface.tokenExpire();
    }

    /**
     * 返回用户信息
     */
    @JavascriptInterface
    public void getUserInfo(Object msg, CompletionHandler<String> handler) {
        //用户信息获取
        mBjBridgeInterface.getUserInfo(handler);
    }


    /**
     * 分享
     */
    @JavascriptInterface
    public void shareWith(Object msg, CompletionHandler<String> handler) {
        // Share, pay and location requests pass both the parsed bean and the handler, so each
        // implementation reports its own outcome.
        mBjBridgeInterface.shareWith(gson.fromJson(msg.toString(), BridgeReqShareBean.class), handler);
    }


    /**
     * 设置Page Title
     */
    @JavascriptInterface
    public void setPageTitle(Object msg, CompletionHandler<String> handler) {
        mBjBridgeInterface.setPageTitle(gson.fromJson(msg.toString(), BridgeReqPageTitleBean.class));

    }

    /**
     * 支付
     */
    @JavascriptInterface
    public void pay(Object msg, CompletionHandler<String> handler) {
        mBjBridgeInterface.pay(gson.fromJson(msg.toString(), BridgeReqPayBean.class), handler);
    }


    /**
     * 返回首页
     */
    @JavascriptInterface
    public void backHome(Object msg, CompletionHandler<String> handler) {
        mBjBridgeInterface.backHome();
    }


    /**
     * 获取位置
     */
    @JavascriptInterface
    public void getLocation(Object msg, CompletionHandler<String> handler) {

        mBjBridgeInterface.getLocation(gson.fromJson(msg.toString(), BridgeReqLocationBean.class), handler);
    }


    /**
     * 扫码
     */
    @JavascriptInterface
    public void scan(Object msg, CompletionHandler<String> handler) {
        mBjBridgeInterface.scan(handler);
    }

    /**
     * 更新用户信息
     */
    @JavascriptInterface
    public void updatePersonInfo(Object msg, CompletionHandler<String> handler) {
        // Receives the string form of msg unparsed, unlike the bean-based requests.
        mBjBridgeInterface.updatePersonInfo(msg.toString());
    }


    /**
     * 登出
     */
    @JavascriptInterface
    public void logout(Object msg, CompletionHandler<String> handler) {
        mBjBridgeInterface.logout();
    }


}
