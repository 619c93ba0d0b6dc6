/*
 * Gives a fragment the same JavaScript bridge handlers as BaseWebviewActivity, answering page
 * requests through each CompletionHandler with JSON built by the gson field created in onCreate.
 * Dialogs, notification checks and the token lookup use mContext from BaseFragment as their
 * context. Unlike the activity, getAppInfo replies with an empty bean. getImage passes the
 * requested limit straight to the picture selector and calls takePhoto without a permission
 * request.
 */
package com.elnonex.medmiaoyingdoctor.base;

import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.elnonex.baselib.bridge.BjBridgeInterface;
import com.elnonex.baselib.bridge.bean.BridgeReqGetImageBean;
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
import com.elnonex.baselib.bridge.bean.BridgeRespAppInfoBean;
import com.elnonex.baselib.bridge.bean.BridgeRespNetworkInfoBean;
import com.elnonex.baselib.bridge.bean.BridgeRespNotificationStatusBean;
import com.elnonex.baselib.bridge.bean.BridgeRespTokenBean;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.utils.ElnonexPicSelector;
import com.elnonex.medmiaoyingdoctor.utils.GsonUtil;
import com.elnonex.medmiaoyingdoctor.utils.PreferencesUtils;
import com.elnonex.medmiaoyingdoctor.utils.json.JSONParseUtils;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.List;

import wendu.dsbridge.CompletionHandler;

/**
 * Abstract, so only a subclass hosting the web page is created; mContext and the loading dialog
 * helpers are inherited from BaseFragment.
 */
public abstract class BaseWebviewFragment extends BaseFragment implements BjBridgeInterface {
    /**
     * Serializer for the bridge replies; it is set in onCreate, so every reply method depends on
     * that having run.
     */
    private Gson gson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson=new Gson();
    }

    @Override
    public void openNewPage(BridgeReqOpenActivityBean bean) {
        getActivity();

    }

    @Override
    public void closeCurrentPage() {

    }

    @Override
    public void showAlert(BridgeReqShowAlertBean bean, CompletionHandler function) {
        // Uses mContext from BaseFragment as the dialog context. Each action dismisses the dialog
        // and replies its index through function: 0 for cancel, 1 for confirm.
        QMUIDialog.MessageDialogBuilder builder=new QMUIDialog.MessageDialogBuilder(mContext);
        // The title is left empty; the message and both button texts come from the request bean.
        builder.setTitle("")
                .setMessage(bean.getContent())
                .addAction(bean.getCancelText(), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        function.complete(String.valueOf(index));
                    }
                })
                .addAction(bean.getConfirmText(), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        function.complete(String.valueOf(index));
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    @Override
    public void showToast(BridgeReqShowToastBean bean) {
        ToastUtils.showShort(bean.getToastContent());
    }

    @Override
    public void getAppInfo(CompletionHandler function) {
        BridgeRespAppInfoBean resp=new BridgeRespAppInfoBean();
        // The bean is serialized with no fields set, so the page receives no version values,
        // unlike BaseWebviewActivity, which fills in "1" and "1.0".
        function.complete(gson.toJson(resp));
    }

    @Override
    public void getNetworkInfo(BridgeReqGetNetworkBean bean, CompletionHandler function) {
        BridgeRespNetworkInfoBean resp=new BridgeRespNetworkInfoBean();
        // Only a request of type 0 is answered; for any other type function is never completed.
        if (bean.getType()==0){
            resp.setNetworkAvailable(NetworkUtils.isConnected()?"true":"false");
            // netType keeps "unknown" for NETWORK_UNKNOWN and for any network type not listed
            // below.
            String netType="unknown";
            switch (NetworkUtils.getNetworkType()){
                case NETWORK_2G:
                    netType="2G";
                    break;
                case NETWORK_3G:
                    netType="3G";
                    break;
                case NETWORK_4G:
                    netType="4G";
                    break;
                case NETWORK_WIFI:
                    netType="WIFI";
                    break;
                case NETWORK_NO:
                    netType="NO";
                    break;
                case NETWORK_UNKNOWN:
                    break;
                default:
                    break;
            }
            resp.setNetworkType(netType);
            function.complete(gson.toJson(resp));
        }
    }

    @Override
    public void getImage(Object msg, CompletionHandler function) {
        // The untyped message's string form is parsed into BaseJSBean, its data part is turned
        // back into JSON, and that JSON is parsed into the request bean with limit and type.
        BaseJSBean obj = GsonUtil.jsonToObj(msg.toString(), BaseJSBean.class);
        String json = GsonUtil.objToJson(obj.getData());
        BridgeReqGetImageBean bean = JSONParseUtils.parse(json, BridgeReqGetImageBean.class);
        ElnonexPicSelector picSelector = ElnonexPicSelector.getInstance();
        // The limit is passed unchanged, so a limit of 0 reaches the selector as 0, whereas
        // BaseWebviewActivity turns 0 into 1.
        picSelector.setLimit(bean.getLimit());
        // The fragment goes in the second slot and the activity slot is null, the reverse of
        // BaseWebviewActivity.
        picSelector.setContextWrapper(null, this);
        picSelector.setIfCrop(true);
        // Type 0 opens the album; any other type calls takePhoto at once, with no permission
        // request in this class.
        if (bean.getType()==0){
            picSelector.getPicFromAlbum();
        }else {
            picSelector.takePhoto();
        }
        picSelector.setResReadyListener(new ElnonexPicSelector.ResReadyListener() {
            @Override
            public void onResReady(List<String> paths) {
            }
        });
    }

    @Override
    public void showLoading(BridgeReqShowLoadingBean bean) {
        // Type 0 shows the loading dialog; every other type hides it.
        if (bean.getType()==0){
            showLoadingDialog();
        }else {
            hideLoadingDialog();
        }
    }

    @Override
    public void getNotificationStatus(CompletionHandler function) {
        BridgeRespNotificationStatusBean bean=new BridgeRespNotificationStatusBean();
        // Reads the app-wide notification switch through mContext and sends it as the string
        // "true" or "false".
        boolean isEnable= NotificationManagerCompat.from(mContext).areNotificationsEnabled();
        bean.setIsNotificationEnabled(isEnable?"true":"false");
        function.complete(gson.toJson(bean));
    }

    @Override
    public void saveImage(BridgeReqSaveImageBean bean, CompletionHandler function) {

    }

    @Override
    public void getLoginInfo(CompletionHandler function) {

    }

    @Override
    public void getTokenInfo(CompletionHandler function) {
        BridgeRespTokenBean resp=new BridgeRespTokenBean();
        // Replies with the token saved at login.
        resp.setToken(PreferencesUtils.getString(mContext, "token"));
        function.complete(gson.toJson(resp));
    }

    @Override
    public void tokenExpire() {

    }

    @Override
    public void getUserInfo(CompletionHandler function) {

    }

    @Override
    public void shareWith(BridgeReqShareBean bean, CompletionHandler function) {

    }

    @Override
    public void setPageTitle(BridgeReqPageTitleBean bean) {

    }

    @Override
    public void pay(BridgeReqPayBean bean, CompletionHandler function) {

    }

    @Override
    public void backHome() {
        getActivity();

    }

    @Override
    public void getLocation(BridgeReqLocationBean bean, CompletionHandler function) {

    }

    @Override
    public void scan(CompletionHandler function) {

    }

    @Override
    public void updatePersonInfo(String data) {

    }

    @Override
    public void logout() {
        getActivity();

    }
}
