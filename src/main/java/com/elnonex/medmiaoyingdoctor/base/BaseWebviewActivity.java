/*
 * Answers calls from web pages through the JavaScript bridge on behalf of an activity. Each
 * BjBridgeInterface method reads a request bean, acts on the device (dialogs, toasts, network
 * state, notification settings, picture picking) and replies through its CompletionHandler with a
 * JSON string, mostly built by the gson field. Picture requests pass through shared fields:
 * getImage resets list and sets up picSelector, and onActivityResult forwards the picker's result
 * to picSelector. The ready listener then uploads each path through reqUploadPic, and onNext or
 * onBizError gather the results until picNum is reached and reply once. gson is created in
 * onCreate, so replies serialized with it depend on onCreate having run.
 */
package com.elnonex.medmiaoyingdoctor.base;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.elnonex.baselib.api.bean.BaseResponse;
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
import com.elnonex.medmiaoyingdoctor.api.ApiMethod;
import com.elnonex.medmiaoyingdoctor.ui.home.activity.MainActivity;
import com.elnonex.medmiaoyingdoctor.utils.ElnonexPicSelector;
import com.elnonex.medmiaoyingdoctor.utils.GsonUtil;
import com.elnonex.medmiaoyingdoctor.utils.PreferencesUtils;
import com.elnonex.medmiaoyingdoctor.utils.json.JSONParseUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import wendu.dsbridge.CompletionHandler;

/**
 * Abstract, so only a subclass that hosts the web page is ever created; the loading dialog helpers
 * used here are inherited from BaseActivity.
 */
public abstract class BaseWebviewActivity extends BaseActivity implements BjBridgeInterface {
    /**
     * Serializer for most bridge replies; it stays null until onCreate runs.
     */
    private Gson gson;
    private static final String TAG="BaseWebviewActivity";
    /**
     * Picture selector of the latest getImage request; it stays null until the first such request,
     * which is why onActivityResult checks it.
     */
    private ElnonexPicSelector picSelector;
    /**
     * Results of the current upload batch, in the order the responses arrive; getImage replaces it
     * with a new empty list on every call.
     */
    private ArrayList<String> list;
    /**
     * Number of upload results the current batch still expects. It is set from the picked path
     * count and lowered by one in onBizError for each failed upload.
     */
    private int picNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gson=new Gson();
    }

    @Override
    public void openNewPage(BridgeReqOpenActivityBean bean) {

    }

    @Override
    public void closeCurrentPage() {
        Log.i(TAG, "closeCurrentPage: 关闭页面");
        finish();
    }

    @Override
    public void showAlert(BridgeReqShowAlertBean bean, final CompletionHandler function) {
        // Each action dismisses the dialog and replies its index through function: 0 for cancel,
        // 1 for confirm.
        QMUIDialog.MessageDialogBuilder builder=new QMUIDialog.MessageDialogBuilder(this);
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
    public void getAppInfo(final CompletionHandler function) {
        BridgeRespAppInfoBean resp=new BridgeRespAppInfoBean();
        // The version sent to the page is always the fixed pair "1" and "1.0", whatever package is
        // installed.
        resp.setVersion("1");
        resp.setVersionName("1.0");
        function.complete(gson.toJson(resp));
    }

    @Override
    public void getNetworkInfo(BridgeReqGetNetworkBean bean, CompletionHandler function) {
        BridgeRespNetworkInfoBean resp=new BridgeRespNetworkInfoBean();
        // Only a request of type 0 is answered; for any other type the method returns without
        // completing function.
        if (bean.getType()==0){
            // Availability is sent as the string "true" or "false", not as a JSON boolean.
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
    public void getImage(Object msg, final CompletionHandler function) {
        // The bridge message arrives untyped. Its string form is parsed into BaseJSBean, the data
        // part is turned back into JSON, and that JSON is parsed into the request bean that
        // carries limit and type.
        BaseJSBean obj = GsonUtil.jsonToObj(msg.toString(), BaseJSBean.class);
        String json = GsonUtil.objToJson(obj.getData());
        BridgeReqGetImageBean bean = JSONParseUtils.parse(json, BridgeReqGetImageBean.class);
        // A fresh list starts this batch, so results from an earlier batch are not counted toward
        // picNum.
        list = new ArrayList<>();
        picSelector = ElnonexPicSelector.getInstance();
        // A limit of 0 is replaced by 1, so one picture is allowed; any other value, for example
        // 9, is passed unchanged.
        if (bean.getLimit() == 0){
            picSelector.setLimit(1);
        }else {
            picSelector.setLimit(bean.getLimit());
        }
        // The activity goes in the first slot and the fragment slot is null; BaseWebviewFragment
        // passes them the other way round.
        picSelector.setContextWrapper(this, null);
        picSelector.setIfCrop(true);
        // Type 0 opens the album directly. Any other type takes a photo, but only after both the
        // storage and camera permissions are granted.
        if (bean.getType()==0){
            picSelector.getPicFromAlbum();
        }else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RxPermissions rxPermissions=new RxPermissions(BaseWebviewActivity.this);
                    rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    // RxPermissions emits true only when every requested
                                    // permission is granted; otherwise the camera is not opened
                                    // and function gets no reply.
                                    if (aBoolean){
                                        picSelector.takePhoto();
                                    }
                                }
                            });
                }
            });
        }
        // The listener is set right after the picker starts; paths reach it later, once
        // onActivityResult forwards the picker's result.
        picSelector.setResReadyListener(new ElnonexPicSelector.ResReadyListener() {
            @Override
            public void onResReady(List<String> paths) {
                // Each path is uploaded separately, and onNext (onBizError for a failed upload)
                // replies once the results reach picNum. For example, 3 paths cause 3 uploads and
                // a single reply after the third result.
                picNum=paths.size();
                // An empty path list starts no upload, so the page gets no reply for it.
                if (paths.size()>=1){
                    for (int i = 0; i <paths.size() ; i++) {
                        reqUploadPic(paths.get(i),function);
                    }
                }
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
        // Reads the app-wide notification switch through NotificationManagerCompat and sends it as
        // the string "true" or "false".
        boolean isEnable=NotificationManagerCompat.from(this).areNotificationsEnabled();
        bean.setIsNotificationEnabled(isEnable?"true":"false");
        function.complete(gson.toJson(bean));
    }

    @Override
    public void saveImage(BridgeReqSaveImageBean bean, CompletionHandler function) {

    }

    @Override
    public void getLoginInfo(CompletionHandler function) {
        // The bean is sent with no fields set and is serialized with GsonUtils rather than the
        // gson field.
        BridgeRespTokenBean bean=new BridgeRespTokenBean();
        function.complete(GsonUtils.toJson(bean));
    }



    @Override
    public void getTokenInfo(CompletionHandler function) {
        // Replies with the token saved at login.
        BridgeRespTokenBean resp=new BridgeRespTokenBean();
        resp.setToken(PreferencesUtils.getString(this, "token"));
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
        // Starts MainActivity through its launch helper; this activity is not finished here.
        MainActivity.launch(this);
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

    }

    /**
     * Reply channel for the running upload batch, stored so that the asynchronous onNext and
     * onBizError can answer the page. A new getImage batch overwrites it.
     */
    private CompletionHandler completionHandler;
    /**
     * Uploads one picked file and tags the request "uploadic", the name that onNext and onBizError
     * match to route its response into the current batch.
     */
    private void reqUploadPic(String path,CompletionHandler function){
        // Every path in a batch stores the same function, so overwriting it on each upload changes
        // nothing within one batch.
        completionHandler=function;
        File         file = new File(path);
        // The whole file is sent as one multipart part named "file", carrying the file's own name.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);

        ApiMethod.uploadPic(BaseWebviewActivity.this, filePart, "uploadic");

    }
    public void reqPayTmInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("payNo", "payNo");
    }

    private void goPayTm(double payableAmount, String orderId, String txnToken, String mid) {
        try {
            Intent paytmIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putDouble("nativeSdkForMerchantAmount", payableAmount);
            bundle.putString("orderid", orderId);
            bundle.putString("txnToken", txnToken);
            bundle.putString("mid", mid);
            paytmIntent.setComponent(new ComponentName("net.one97.paytm", "net.one97.paytm.AJRJarvisSplash"));
            paytmIntent.putExtra("paymentmode", 2);
            paytmIntent.putExtra("bill", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onNext(BaseResponse baseResponse) {
        Logger.d(baseResponse);
        GsonUtils.toJson(baseResponse.getData());
        // Responses are routed by the API name given when the request was made; other names are
        // only logged.
        switch(baseResponse.getApiName()) {
            case "uploadic":
                // collect uploaded picture results and reply once every picture is uploaded
                list.add(baseResponse.getData().toString());
                if (list.size()==picNum){
                    System.out.println(gson.toJson(list));
                    completionHandler.complete(gson.toJson(list));
                }
                break;
        }
    }

    @Override
    public void onBizError(BaseResponse baseResponse) {
        Logger.d(baseResponse);

        // An upload error adds nothing to list, so that batch now waits for one result less and
        // replies with the uploads that succeeded.
        hiddenLoadingView();
        ToastUtils.showShort(baseResponse.getMessage());
        // With 3 uploads where the second fails, picNum drops to 2. The reply goes out here if
        // both successes have already arrived, otherwise in onNext when the second success comes.
        if ("uploadic".equals(baseResponse.getApiName()) && --picNum == list.size()) {
            completionHandler.complete(gson.toJson(list));
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // picSelector is null until getImage runs, so before that, results are not passed
        // anywhere.
        if(picSelector != null)
            picSelector.onActivityResult(requestCode, resultCode, data);
    }
}
