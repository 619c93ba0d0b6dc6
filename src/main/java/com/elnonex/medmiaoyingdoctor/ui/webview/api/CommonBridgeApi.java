/*
 * Exposes native handlers to the page's JavaScript through the dsbridge library. Each
 * @JavascriptInterface method takes the page's JSON argument and then does one of four things:
 * returns the stored session id, opens login, starts a patient chat, or hands the payload to the
 * CommonBridgeInterface given at construction. The same context is used both to read preferences
 * and to launch screens, so it is expected to be an activity. Only asynSessionId calls its
 * completion handler, so the page gets no callback reply from the other handlers.
 */
package com.elnonex.medmiaoyingdoctor.ui.webview.api;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.ToastUtils;
import com.elnonex.baselib.bridge.BjBridgeApi;
import com.elnonex.baselib.bridge.BjBridgeInterface;
import com.elnonex.medmiaoyingdoctor.base.BaseActivity;
import com.elnonex.medmiaoyingdoctor.base.BaseJSBean;
import com.elnonex.medmiaoyingdoctor.event.SendMsgFinishEvent;
import com.elnonex.medmiaoyingdoctor.im.extension.PatientAttachment;
import com.elnonex.medmiaoyingdoctor.im.model.PatientBean;
import com.elnonex.medmiaoyingdoctor.im.session.SessionHelper;
import com.elnonex.medmiaoyingdoctor.ui.login.LoginActivity;
import com.elnonex.medmiaoyingdoctor.ui.message.activity.P2PMessageActivity;
import com.elnonex.medmiaoyingdoctor.utils.GsonUtil;
import com.elnonex.medmiaoyingdoctor.utils.PreferencesUtils;
import com.elnonex.medmiaoyingdoctor.utils.json.JSONParseUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;

import wendu.dsbridge.CompletionHandler;

public class CommonBridgeApi extends BjBridgeApi {

    /**
     * Used for preference reads and as the launching context for the login and chat screens.
     */
    private Context context;

    public CommonBridgeApi(BjBridgeInterface defaultInterface, Context context, CommonBridgeInterface bridgeInterface) {
        super(defaultInterface, context);
        mBridgeInterface = bridgeInterface;
        this.context = context;
    }


    private static final String TAG = "CommonBridgeApi";

    /**
     * Receives the payloads that the forwarding handlers pass through unchanged; it is never
     * null-checked, so a null value fails on the first such call.
     */
    private CommonBridgeInterface mBridgeInterface;

    private String mAccid;

    /**
     * 调用js  cookie方法 ，同步返回cookie
     */
    @JavascriptInterface
    public String synSessionId(Object jsonObject) {
        // Returns whatever string is stored under the session key; the page receives it as the
        // synchronous call's return value.
        return PreferencesUtils.getString(context, "bujiang_session_id");
    }

    /**
     * 调用js  cookie方法 ，异步返回cookie
     */
    @JavascriptInterface
    public void asynSessionId(Object jsonObject, CompletionHandler<String> completionHandler) {
        // Reads the same preference as synSessionId, so both always agree; here the value reaches
        // the page through the completion callback.
        completionHandler.complete(PreferencesUtils.getString(context, "bujiang_session_id"));
    }

    @JavascriptInterface
    public void sessionExpire(Object jsonObject, CompletionHandler<String> completionHandler) {
        // Casts the bridge context, so this throws ClassCastException unless the bridge was built
        // with a BaseActivity; the completion handler is never called.
        LoginActivity.launch((BaseActivity) context);
    }


    @JavascriptInterface
    public void getChatroomInfo(Object jsonObject, CompletionHandler<String> completionHandler) {
        Log.i(TAG, "chatRoom: " + jsonObject + "----------------");
        // The page's JSON is parsed into BaseJSBean, then its data part is turned back into JSON
        // and parsed again as a PatientBean, so the patient fields must sit under data.
        BaseJSBean bean = GsonUtil.jsonToObj(jsonObject.toString(), BaseJSBean.class);
        PatientBean  patientBean = JSONParseUtils.parse(GsonUtil.objToJson(bean.getData()), PatientBean.class);
        // Copies getPatientName into patName and getName into mainName before the bean is wrapped
        // in PatientAttachment below.
        patientBean.setPatName(patientBean.getPatientName());
        patientBean.setMainName(patientBean.getName());
        FriendService service = NIMClient.getService(FriendService.class);
        // Adds the patient's accid as a friend with DIRECT_ADD, so there is no verification step,
        // and sends an empty request message.
        AddFriendData addFriendData = new AddFriendData(patientBean.getAccid(), VerifyType.DIRECT_ADD, "");
        service.addFriend(addFriendData).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
               ToastUtils.showShort("添加成功");
               // The chat screen opens only after the friend add succeeds; it uses the accid,
               // diagnose info id, user id and name from the parsed bean.
               P2PMessageActivity.start(context, patientBean.getAccid(),
                        SessionHelper.getP2pCustomization(patientBean.getAccid()), null, false, patientBean.getDiagnoseInfoId(), patientBean.getUserId(), "start", patientBean.getName());
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showShort("添加失败");
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.showShort("出现异常错误");
            }
        });
        // The custom message is built and sent right away, without waiting for the friend request
        // above; both requests run asynchronously and their callbacks only show toasts.
        PatientAttachment attachment = new PatientAttachment(patientBean);
        IMMessage msg = MessageBuilder.createCustomMessage( patientBean.getAccid(), SessionTypeEnum.P2P, "常用方案", attachment);

        // SendMsgFinishEvent is posted as soon as this call returns, without waiting for this
        // callback, so subscribers are notified whether or not delivery succeeds.
        NIMSDK.getMsgService().sendMessage(msg, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ToastUtils.showShort("消息发送成功");
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showShort("消息发送失败");
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.showShort("消息发送异常");
            }
        });
        //通知消息已发送
        EventBus.getDefault().post(new SendMsgFinishEvent(msg));


    }

    @JavascriptInterface
    public void sendSuggestionInfo(Object jsonObject, CompletionHandler<String> completionHandler) {
        Log.i(TAG, "addingScheme: " + jsonObject + "----------------");
        // The handlers from here on log the payload and pass the raw Object unchanged to
        // mBridgeInterface; none of them replies to the page.
        mBridgeInterface.sendSuggestionInfo(jsonObject);
    }


    @JavascriptInterface
    public void sendGoodInfo(Object jsonObject, CompletionHandler<String> completionHandler) {
        Log.i(TAG, "addingShop: " + jsonObject + "----------------");
        mBridgeInterface.sendGoodInfo(jsonObject);
    }

    @JavascriptInterface
    public void sendDoctorWordInfo(Object jsonObject, CompletionHandler<String> completionHandler) {
        Log.i(TAG, "sendDoctorWordInfo: " + jsonObject);
        mBridgeInterface.sendDoctorWordInfo(jsonObject);
    }

    @JavascriptInterface
    public void returnVisitPatient(Object jsonObject, CompletionHandler<String> completionHandler) {
        Log.i(TAG, "returnVisitPatient: " + jsonObject);
        mBridgeInterface.returnVisitPatient(jsonObject);
    }

    @JavascriptInterface
    public void resetWebBackgroudColor(Object jsonObject, CompletionHandler<String> completionHandler) {
        Log.i(TAG, "resetWebBackgroudColor: " + jsonObject);
        mBridgeInterface.resetWebBackgroudColor(jsonObject);
    }

    @JavascriptInterface
    public void reloadUserInfo(Object jsonObject, CompletionHandler<String> completionHandler) {
        Log.i(TAG, "resetWebBackgroudColor: " + jsonObject);
        mBridgeInterface.reloadUserInfo(jsonObject);
    }
}
