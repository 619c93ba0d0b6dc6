/*
 * Contract the host screen implements so that BjBridgeApi can delegate page calls to it. Methods
 * that take a CompletionHandler own the reply to the page and complete it with a string. Methods
 * without one have no way to answer. Request beans arrive already parsed by Gson from the page
 * message, except for getImage, which gets the raw message, and updatePersonInfo, which gets its
 * string form.
 */
package com.elnonex.baselib.bridge;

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

import wendu.dsbridge.CompletionHandler;

public interface BjBridgeInterface {
    void openNewPage(BridgeReqOpenActivityBean bridgeReqOpenActivityBean);

    void closeCurrentPage();

    /**
     * The raw CompletionHandler type accepts the CompletionHandler<String> that BjBridgeApi
     * passes.
     */
    void showAlert(BridgeReqShowAlertBean bridgeReqShowAlertBean, CompletionHandler handler);

    void showToast(BridgeReqShowToastBean bridgeReqShowToastBean);

    void getAppInfo(CompletionHandler handler);

    void getNetworkInfo(BridgeReqGetNetworkBean bridgeReqGetNetworkBean, CompletionHandler handler);

    void getImage(Object msg, CompletionHandler handler);

    void showLoading(BridgeReqShowLoadingBean bridgeReqShowLoadingBean);

    void getNotificationStatus(CompletionHandler handler);

    void saveImage(BridgeReqSaveImageBean bean, CompletionHandler handler);

    void getLoginInfo(CompletionHandler handler);

    void getTokenInfo(CompletionHandler handler);

    void tokenExpire();

    void getUserInfo(CompletionHandler handler);

    void shareWith(BridgeReqShareBean bridgeReqShareBean, CompletionHandler handler);

    void setPageTitle(BridgeReqPageTitleBean bridgeReqPageTitleBean);

    void pay(BridgeReqPayBean bridgeReqPayBean, CompletionHandler handler);

    void backHome();

    void getLocation(BridgeReqLocationBean bridgeReqLocationBean, CompletionHandler handler);

    void scan(CompletionHandler handler);

    /**
     * The argument is the whole string form of the page message, not a field taken from it.
     */
    void updatePersonInfo(String orderidStr);

    void logout();
}
