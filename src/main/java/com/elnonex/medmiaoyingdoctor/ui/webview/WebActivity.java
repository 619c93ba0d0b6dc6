/*
 * Hosts a web page in a DWebView wrapped by AgentWeb and lets the page's JavaScript drive native
 * chat actions. The launch overloads put the URL into the Intent, optionally with a chat account
 * id and a diagnosis id. initViews reads these extras, registers CommonBridgeApi with this
 * activity as its CommonBridgeInterface, and loads the URL. Bridge callbacks unwrap the page's
 * JSON payload, open the P2P chat, send custom IM messages through NIMClient and announce each
 * message over EventBus. The page's lifecycle is forwarded to AgentWeb in onResume, onPause and
 * onDestroy.
 */
package com.elnonex.medmiaoyingdoctor.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.elnonex.baselib.api.bean.BaseResponse;
import com.elnonex.baselib.bridge.BjBridge;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.base.BaseJSBean;
import com.elnonex.medmiaoyingdoctor.base.BaseWebviewActivity;
import com.elnonex.medmiaoyingdoctor.event.DeleteEndMsmEvent;
import com.elnonex.medmiaoyingdoctor.event.RefreshMianHomeEvent;
import com.elnonex.medmiaoyingdoctor.event.RefreshMineHomeEvent;
import com.elnonex.medmiaoyingdoctor.event.SendMsgFinishEvent;
import com.elnonex.medmiaoyingdoctor.im.extension.CommonSolutionAttachment;
import com.elnonex.medmiaoyingdoctor.im.extension.EvaluateAttachment;
import com.elnonex.medmiaoyingdoctor.im.extension.MedicineSelectAttachment;
import com.elnonex.medmiaoyingdoctor.im.extension.SuggestAttachment;
import com.elnonex.medmiaoyingdoctor.im.model.CommonSolutionBean;
import com.elnonex.medmiaoyingdoctor.im.model.EvaluateBean;
import com.elnonex.medmiaoyingdoctor.im.model.MedicineSelectBean;
import com.elnonex.medmiaoyingdoctor.im.model.SuggestBean;
import com.elnonex.medmiaoyingdoctor.im.session.SessionHelper;
import com.elnonex.medmiaoyingdoctor.model.JsColorBean;
import com.elnonex.medmiaoyingdoctor.model.ReturnVisitPatientBean;
import com.elnonex.medmiaoyingdoctor.ui.message.activity.P2PMessageActivity;
import com.elnonex.medmiaoyingdoctor.ui.webview.api.CommonBridgeApi;
import com.elnonex.medmiaoyingdoctor.ui.webview.api.CommonBridgeInterface;
import com.elnonex.medmiaoyingdoctor.ui.webview.client.CommonWebChromeClient;
import com.elnonex.medmiaoyingdoctor.ui.webview.client.CustomSettings;
import com.elnonex.medmiaoyingdoctor.utils.GsonUtil;
import com.elnonex.medmiaoyingdoctor.utils.PreferencesUtils;
import com.elnonex.medmiaoyingdoctor.utils.json.JSONParseUtils;
import com.elnonex.medmiaoyingdoctor.widget.NormalTitleBar;
import com.jaeger.library.StatusBarUtil;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebViewClient;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import wendu.dsbridge.DWebView;

public class WebActivity extends BaseWebviewActivity implements CommonBridgeInterface {
    private static final String TAG = "WebActivity";

    @BindView(R.id.ntb)
    NormalTitleBar mTitleBar;

    /**
     * Built in initViews; the lifecycle overrides dereference it, so they assume initViews has
     * already created it.
     */
    private AgentWeb mAgentWeb;
    // 详情地址
    private String mUrl;

    /**
     * The same DWebView instance is handed to AgentWeb through setWebView, so the JavaScript
     * object registered on it before createAgentWeb is visible to the loaded page.
     */
    private DWebView mBridgeWebView;
    private BjBridge mBjBridge;
    /**
     * Chat account id taken from the "id" extra, and the target of every message the bridge
     * callbacks send. It is null when the activity is opened with the two-argument launch.
     */
    private String mRecentId;
    @BindView(R.id.linearLayoutWeb)
    LinearLayout mLinearLayout;

    @BindView(R.id.pb_progress)
    ProgressBar mProgressBar;

    /**
     * Copied onto each medicine message; null unless the four-argument launch was used.
     */
    private String diagnoseInfoId;

    /**
     * Passes only the URL, so mRecentId and diagnoseInfoId stay null on this page.
     */
    public static void launch(Activity activity, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("WEB_URL", url);
        activity.startActivity(intent);
    }

    public static void launch(Activity activity, String url,String id) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("WEB_URL", url);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * The extra keys written here must match the ones initViews reads back.
     */
    public static void launch(Activity activity, String url,String id,String diagnoseInfoId) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("WEB_URL", url);
        intent.putExtra("id", id);
        intent.putExtra("diagnoseInfoId",diagnoseInfoId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // StatusBarUtil paints the status bar with color_fff; the third argument is the alpha, 0
        // here.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_fff), 0);
        mRecentId = getIntent().getStringExtra("id");
        mUrl = getIntent().getStringExtra("WEB_URL");
        diagnoseInfoId = getIntent().getStringExtra("diagnoseInfoId");
        mBridgeWebView = new DWebView(this);
        // Registering under the empty namespace lets the page call the bridge methods without a
        // prefix.
        mBridgeWebView.addJavascriptObject(new CommonBridgeApi(this, this, this), "");
        // The chain's order matters: the settings, clients and web view are configured before
        // createAgentWeb, and the URL is loaded only after ready.
        mAgentWeb = AgentWeb.with(this)// 传入Activity
                .setAgentWebParent(findViewById(R.id.container), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件，如果父控件为RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
                .useDefaultIndicator()// 使用默认进度条
                .setAgentWebWebSettings(new CustomSettings(this, mUrl))
                .setWebChromeClient(new CommonWebChromeClient())
                .setWebViewClient(mWebViewClient)
                .setWebView(mBridgeWebView)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .createAgentWeb()
                .ready()
                .go(getUrl());


    }

    /**
     * Returns the "WEB_URL" extra unchanged; go loads exactly this value.
     */
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void initTopBar() {
    }

    /**
     * Passed to AgentWeb in initViews. URL loading falls back to the library's default decision,
     * and onPageStarted only adds a log line.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.i(TAG, "WebActivity: onPageStarted ");
        }
    };

    /**
     * Invoked through the bridge when the page asks to close itself.
     */
    @Override
    public void closeCurrentPage() {
        this.finish();
    }

    @Override
    protected void onResume() {
        // Resumes the web view before the activity's own resume; onPause likewise pauses it before
        // calling super.
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Tears down the web layer before the activity's own onDestroy.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the activity rather than stepping back through the page history.
        // Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void recyclerOnDestroy() {
    }

    @Override
    public void sendSuggestionInfo(Object msg) {
        // All bridge callbacks share this step: msg.toString() is parsed as a BaseJSBean, its data
        // is turned back into JSON, and that JSON is parsed into the target bean.
        BaseJSBean obj = GsonUtil.jsonToObj(msg.toString(), BaseJSBean.class);
        String json = GsonUtil.objToJson(obj.getData());
        CommonSolutionBean bean = JSONParseUtils.parse(json, CommonSolutionBean.class);
        // The total price is copied from the price. doctorId comes from the stored "id"
        // preference, not from the page.
        bean.setTotalPrice(bean.getPrice());
        bean.setDoctorId(PreferencesUtils.getString(this, "id"));
        // The chat screen opens before the message goes out. The send is asynchronous, and its
        // outcome is reported only by a toast.
        P2PMessageActivity.start(this, mRecentId, SessionHelper.getP2pCustomization(mRecentId), null, false, "", "", "");
        CommonSolutionAttachment attachment = new CommonSolutionAttachment(bean);
        // "常用方案" is the content text that travels alongside the custom attachment.
        IMMessage message = MessageBuilder.createCustomMessage(mRecentId, SessionTypeEnum.P2P, "常用方案", attachment);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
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
        // Posted right after the send is started, before the callback reports its outcome.
        EventBus.getDefault().post(new SendMsgFinishEvent(message));
    }

    @Override
    public void sendGoodInfo(Object msg) {
        BaseJSBean obj = GsonUtil.jsonToObj(msg.toString(), BaseJSBean.class);
        String json = GsonUtil.objToJson(obj.getData());
        // Each selected medicine becomes its own message. An empty list sends nothing and opens no
        // chat.
        List<MedicineSelectBean> list = JSONParseUtils.parseList(json, MedicineSelectBean.class);
        for (MedicineSelectBean bean : list) {
            // The chat start call repeats for every item in the list.
            P2PMessageActivity.start(this, mRecentId, SessionHelper.getP2pCustomization(mRecentId), null, false, "", "", "");
            // goodsId is filled from the id the page supplied for the item.
            bean.setGoodsId(bean.getId());
            bean.setDoctorId(PreferencesUtils.getString(this, "id"));
            bean.setDiagnoseInfoId(diagnoseInfoId);
            MedicineSelectAttachment attachment = new MedicineSelectAttachment(bean);
            IMMessage message = MessageBuilder.createCustomMessage(mRecentId, SessionTypeEnum.P2P, "药品选择", attachment);
            NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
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
            EventBus.getDefault().post(new SendMsgFinishEvent(message));
        }
    }

    @Override
    public void sendDoctorWordInfo(Object msg) {
        BaseJSBean obj = GsonUtil.jsonToObj(msg.toString(), BaseJSBean.class);
        String json = GsonUtil.objToJson(obj.getData());
        SuggestBean bean = JSONParseUtils.parse(json, SuggestBean.class);
        // Unlike the other sends, this one opens the chat with true, the suggestion's diagnosis id
        // and the "endVisit" string.
        P2PMessageActivity.start(this, mRecentId, SessionHelper.getP2pCustomization(mRecentId), null, true, bean.getDiagnoseInfoId(), "", "endVisit");
        SuggestAttachment attachment = new SuggestAttachment(bean);
        IMMessage message = MessageBuilder.createCustomMessage(mRecentId, SessionTypeEnum.P2P, "医生建议", attachment);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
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
        EventBus.getDefault().post(new SendMsgFinishEvent(message));
        // Besides SendMsgFinishEvent, a DeleteEndMsmEvent is posted for the suggestion message.
        EventBus.getDefault().post(new DeleteEndMsmEvent(message));

        //发送咨询评价
        EvaluateBean evaluateBean = new EvaluateBean();
        // A second message asks for an evaluation of the same diagnosis and goes to the same
        // account. It is started right after the first send, without waiting for that send's
        // callback.
        evaluateBean.setDoctorId(PreferencesUtils.getString(this, "id"));
        evaluateBean.setDiagnoseInfoId(bean.getDiagnoseInfoId());
        EvaluateAttachment evaluateAttachment = new EvaluateAttachment(evaluateBean);
        IMMessage evaluateMessage = MessageBuilder.createCustomMessage(mRecentId, SessionTypeEnum.P2P, "咨询评价", evaluateAttachment);
        NIMClient.getService(MsgService.class).sendMessage(evaluateMessage, false).setCallback(new RequestCallback<Void>() {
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
        // The evaluation message gets the same pair of events as the suggestion.
        EventBus.getDefault().post(new SendMsgFinishEvent(evaluateMessage));
        EventBus.getDefault().post(new DeleteEndMsmEvent(evaluateMessage));
    }

    @Override
    public void returnVisitPatient(Object msg) {
        BaseJSBean obj = GsonUtil.jsonToObj(msg.toString(), BaseJSBean.class);
        String json = GsonUtil.objToJson(obj.getData());
        ReturnVisitPatientBean bean = JSONParseUtils.parse(json, ReturnVisitPatientBean.class);
        // Only opens a chat; nothing is sent. The account comes from the payload's accid instead
        // of mRecentId, and the payload's diagnosis id and id are passed along with "visit".
        P2PMessageActivity.start(this, bean.getAccid(), SessionHelper.getP2pCustomization(bean.getAccid()),
                null, false, bean.getDiagnoseInfoId(), bean.getId(), "visit");
    }

    /**
     * Window.setStatusBarColor exists only from API 21 on.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void resetWebBackgroudColor(Object msg) {
        BaseJSBean baseJSBean = GsonUtil.jsonToObj(msg.toString(), BaseJSBean.class);
        String json = GsonUtil.objToJson(baseJSBean.getData());
        // Only the exact value "green" changes anything. Any other colour leaves the status bar as
        // initViews set it.
        if ("green".equals(JSONParseUtils.parse(json, JsColorBean.class).getColor())) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_00c691));
        }
    }

    @Override
    public void reloadUserInfo(Object msg) {
        // msg is ignored. The two events ask other screens to refresh the user's data.
        EventBus.getDefault().post(new RefreshMianHomeEvent());
        EventBus.getDefault().post(new RefreshMineHomeEvent());
    }

    @Override
    public void onNext(BaseResponse baseResponse) {
        // The response goes to the base handling first. Here the only extra step is a toast when
        // apiName is "VisitStatus".
        super.onNext(baseResponse);
        switch (baseResponse.getApiName()) {
            case "VisitStatus":
                ToastUtils.showShort("回访成功");
                break;
        }
    }
}
