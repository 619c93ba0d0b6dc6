/*
 * Shows a one-to-one chat session on top of the NIM UI kit's message activity, reading the session
 * account, record id, patient user id, visit mode, finished flag and optional title from the
 * launching Intent. The title bar's right button either opens a web page to end a consultation
 * (visit "start") or asks the server to end a follow-up visit. When that request answers through
 * onNext, an end-of-visit text is sent, shown in the list, and the screen closes. SDK observers
 * and EventBus are registered in onCreate and released in onDestroy, so card clicks posted from
 * message items open web pages built from the stored ids.
 */
package com.elnonex.medmiaoyingdoctor.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.elnonex.baselib.api.IBaseApi;
import com.elnonex.baselib.api.bean.BaseResponse;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.api.ApiMethod;
import com.elnonex.medmiaoyingdoctor.event.CommonSolutionDetailEvent;
import com.elnonex.medmiaoyingdoctor.event.CommonSolutionEvent;
import com.elnonex.medmiaoyingdoctor.event.DeleteEndMsmEvent;
import com.elnonex.medmiaoyingdoctor.event.MedicineDetailEvent;
import com.elnonex.medmiaoyingdoctor.event.PatientExpalinEvent;
import com.elnonex.medmiaoyingdoctor.event.RefreshHomeMsgEvent;
import com.elnonex.medmiaoyingdoctor.event.RefreshMianHomeEvent;
import com.elnonex.medmiaoyingdoctor.event.RefreshMineHomeEvent;
import com.elnonex.medmiaoyingdoctor.event.SelectMidicineEvent;
import com.elnonex.medmiaoyingdoctor.event.SendMsgFinishEvent;
import com.elnonex.medmiaoyingdoctor.im.model.CommonSolutionBean;
import com.elnonex.medmiaoyingdoctor.im.model.MedicineSelectBean;
import com.elnonex.medmiaoyingdoctor.im.model.PatientBean;
import com.elnonex.medmiaoyingdoctor.ui.webview.WebActivity;
import com.elnonex.medmiaoyingdoctor.widget.NormalTitleBar;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 点对点聊天界面
 */
public class P2PMessageActivity extends BaseMessageActivity implements IBaseApi {

    /**
     * Found in onCreate; its title comes from the Intent title, the local user helper, or a server
     * fetch.
     */
    private NormalTitleBar mTitleBar;

    /**
     * True between onResume and onStop; showCommandMessage drops incoming notifications while it
     * is false.
     */
    private boolean isResume = false;

    /**
     * Created in fragment(), which the base class calls. sendTextMsg and the message-list event
     * handlers read its panel, so they rely on fragment() having run first.
     */
    private MessageFragment mFragment;

    private static final String TAG = "P2PMessageActivity";

    /**
     * Packs the session data into extras under the keys that onCreate and fragment() read back;
     * anchor is added only when non-null. With SINGLE_TOP plus CLEAR_TOP, an instance already in
     * the task is brought to the top and the activities above it are cleared, instead of a second
     * chat screen being created.
     */
    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor, Boolean finish, String id, String userId, String visit) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.putExtra("id", id);
        intent.putExtra("userId", userId);
        intent.putExtra("finish", finish);
        intent.putExtra("visit", visit);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, P2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Same as the other start method plus a title extra. When that title is non-empty, onCreate
     * shows it directly and skips the name lookup.
     */
    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor, Boolean finish, String id, String userId, String visit, String title) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.putExtra("id", id);
        intent.putExtra("userId", userId);
        intent.putExtra("finish", finish);
        intent.putExtra("visit", visit);
        intent.putExtra("title", title);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, P2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * From the "finish" extra, false when absent; when true the right button is hidden, so an
     * ended session offers no end action.
     */
    private boolean isFinished;

    /**
     * Record id, sent as diagnoseInfoId when ending a visit and appended to some web page paths.
     */
    private String id;

    private String userId;

    /**
     * Only the exact string "start" selects consultation mode; any other value, null included, is
     * handled as a follow-up visit.
     */
    private String visit;

    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the rest of setup so posted events reach this screen; paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        //获取端有需要的参数
        id = getIntent().getStringExtra("id");
        userId = getIntent().getStringExtra("userId");
        isFinished = getIntent().getBooleanExtra("finish", false);
        visit = getIntent().getStringExtra("visit");
        title = getIntent().getStringExtra("title");
        // sessionId belongs to the base class. It must be set before requestBuddyInfo,
        // displayOnlineState and the observers, because all of them compare against it.
        sessionId = getIntent().getStringExtra("account");
        mTitleBar = findViewById(R.id.ntb);
        if (TextUtils.isEmpty(title)) {
            requestBuddyInfo();
        } else {
            mTitleBar.setTitleText(title);
        }
        displayOnlineState();
        registerObservers(true);
        mTitleBar.setTitleColor(getResources().getColor(R.color.color_333));
        mTitleBar.setLeftImageSrc(R.drawable.arrow_left_black);

        // Finished sessions hide the right button; otherwise its label depends on the visit mode
        // and it gets the filled button style.
        if (isFinished) {
            mTitleBar.setRightTextVisiblity(View.GONE);
        } else {
            if ("start".equals(visit)) {
                mTitleBar.setRightText("结束咨询");
            } else {
                mTitleBar.setRightText("结束回访");
            }
            mTitleBar.setRightTextColor(getResources().getColor(R.color.color_fff));
            mTitleBar.setRightTextBackground(getResources().getDrawable(R.drawable.nim_msg_finish));
        }

        // The back arrow takes the same path as the back key, so the home screens are refreshed
        // either way.
        mTitleBar.setOnLeftImageListener(view -> {
            finishButtonClick();
        });

        // In consultation mode a web page gets the patient userId and session, and this screen
        // stays open. In follow-up mode only the status request is sent; the screen closes later
        // in onNext.
        mTitleBar.setOnRightTextListener(view -> {
            if ("start".equals(visit)) {
                //结束咨询,然后跳转到h5
                WebActivity.launch(P2PMessageActivity.this, "https://admin.portal.example/h5/EndInquiring/" + userId, sessionId);
                Log.i(TAG, "onCreate: https://admin.portal.example/h5/EndInquiring/" + userId);
                ToastUtils.showShort("点击结束咨询");
            } else {
                //结束回访
                changeVisitStatus();
            }
        });

    }

    /**
     * 发送结束回访的文字信息
     */
    private void sendTextMsg() {
        // Builds the end text for this P2P session and sends it with resend set to false. Success
        // is ignored and failure only toasts; the message is added to the list and the screen
        // closed right away, without waiting for the callback.
        IMMessage textMessage = MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P, "回访已结束");
        NIMClient.getService(MsgService.class)
                .sendMessage(textMessage, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }

                    @Override
                    public void onFailed(int i) {
                        ToastUtils.showShort("消息发送失败");
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        ToastUtils.showShort("消息发送异常");
                    }
                });

        //更新UI
        mFragment.getMessageListPanel().onMsgSend(textMessage);
        //然后关界面
        finishButtonClick();
    }


    //通知接口改变回访状态
    private void changeVisitStatus() {
        // The request carries the record id and a fixed "endVisit" status. The tag "VisitStatus"
        // returns as the api name in onNext, which is how the reply is matched to this call.
        HashMap<String, String> params = new HashMap<>();
        params.put("diagnoseInfoId", id);
        params.put("status", "endVisit");
        ApiMethod.changeVisitStatus(this, params, "VisitStatus");
    }


    @Override
    protected void onDestroy() {
        // Observers are removed with the flag false, so the SDK and kit stop calling into this
        // finished activity.
        super.onDestroy();
        registerObservers(false);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
    }

    private void requestBuddyInfo() {
        // When the helper's title for the account equals the account string itself, the name is
        // fetched from the server; any other result is shown as is. For example, account "u1"
        // yielding "u1" triggers the fetch.
        if (sessionId.equals(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P))) {
            getUserNameFromServer();
        } else {
            mTitleBar.setTitleText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

    }

    private void getUserNameFromServer() {
        List<String> accounts = new ArrayList<>();
        accounts.add(sessionId);
        // Asks for a single account and titles the bar with the first returned name; failure or an
        // exception shows the fallback unknown-user text.
        NIMSDK.getUserService().fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> param) {
                mTitleBar.setTitleText(param.get(0).getName());
            }

            @Override
            public void onFailed(int code) {
                mTitleBar.setTitleText("未知用户");
            }

            @Override
            public void onException(Throwable exception) {
                mTitleBar.setTitleText("未知用户");
            }
        });
    }

    private void displayOnlineState() {
        // Does nothing unless online state is enabled in the kit; otherwise the session's detail
        // text becomes the subtitle.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }

    /**
     * Custom notifications from every session arrive here; only those for this account with P2P
     * type are shown.
     */
    private Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }

            showCommandMessage(message);
        }
    };

    /**
     * Re-runs the title lookup only when the changed accounts include this session.
     */
    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            if (!accounts.contains(sessionId)) {
                return;
            }

            requestBuddyInfo();
        }
    };

    /**
     * Every contact change recomputes the title through the base setTitle, whichever accounts were
     * affected.
     */
    private ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {

        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }
    };

    /**
     * Refreshes the subtitle only when this session's account is among the changed ones.
     */
    private OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolbar
            if (!accounts.contains(sessionId)) {
                return;
            }
            displayOnlineState();
        }
    };

    /**
     * 注册/注销同时监听多个观察者列表
     *
     * @param register 注册or注销
     */
    private void registerObservers(boolean register) {
        // 监听自定义通知(例如正在输入)
        NIMSDK.getMsgServiceObserve().observeCustomNotification(commandObserver, register);

        // The same flag adds or removes each observer, so one method serves both onCreate and
        // onDestroy.
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, register);

        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);

        // The online-state observer is attached only when the feature is on; the same check runs
        // on removal, so the calls stay paired.
        if (NimUIKit.enableOnlineState()) {
            NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
        }
    }

    protected void showCommandMessage(CustomNotification message) {
        // Notifications that arrive while the screen is stopped are dropped, not queued.
        if (!isResume) {
            return;
        }

        String content = message.getContent();
        try {
            // The content is read as JSON. An id of 1 shows the typing toast; any other id,
            // including a missing one, which getIntValue reads as 0, shows the raw content.
            // Content that fails to parse is swallowed by the catch.
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                // 正在输入
                ToastHelper.showToastLong(this, "对方正在输入...");
            } else {
                ToastHelper.showToast(this, "command: " + content);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected MessageFragment fragment() {
        // 添加fragment
        Bundle arguments = getIntent().getExtras();
        // The Intent extras are reused as fragment arguments with the session type added, so the
        // account, anchor and other extras reach the fragment.
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        mFragment = new MessageFragment();
        mFragment.setArguments(arguments);
        // The container id must exist in the layout returned by getContentViewId.
        mFragment.setContainerId(R.id.message_fragment_container);//这个Id是activity中用于R.layout.nim_activity_message_detail
        return mFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_activity_message_detail;
    }

    /**
     * Left empty because the title bar is set up in onCreate.
     */
    @Override
    protected void initToolBar() {
    }

    @Override
    protected boolean enableSensor() {
        return true;
    }

    /**
     * These handlers run on the main thread; each opens a web page whose path ends with the id of
     * the clicked item's bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPatientExplainClickEvent(PatientExpalinEvent expalinEvent) {
        PatientBean bean = expalinEvent.getBean();
        WebActivity.launch(this, "https://admin.portal.example/h5/ProcessConsultationDetails/" + bean.getDiagnoseInfoId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMedicineDetailClickEvent(MedicineDetailEvent event) {
        MedicineSelectBean bean = event.getBean();
        WebActivity.launch(this, "https://admin.portal.example/h5/ProductShopInfo/" + bean.getId() + "?type=1");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonSolutionDetailClickEvent(CommonSolutionDetailEvent event) {
        CommonSolutionBean bean = event.getBean();
        WebActivity.launch(this, "https://admin.portal.example/h5/ProposedInfo/" + bean.getId() + "?type=1");
    }

    /**
     * Uses this screen's record id rather than anything from the event, and passes both sessionId
     * and id to the web page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectMidicine(SelectMidicineEvent event) {
        Log.i(TAG, "onSelectMidicine: https://admin.portal.example/h5/ProcessShop/" + id);
        WebActivity.launch(this, "https://admin.portal.example/h5/ProcessShop/" + id, sessionId, id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonSolutionClickEvenet(CommonSolutionEvent event) {
        Log.i(TAG, "onCommonSolutionClickEvenet: https://admin.portal.example/h5/SchemeList/?type=1");
        // Path is built from the record id plus a type query, with the session passed along.
        WebActivity.launch(this, "https://admin.portal.example/h5/SchemeList/" + id + "?type=1", sessionId);
    }

    /**
     * 发送完消息更新UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendMsgFinishEvent(SendMsgFinishEvent event) {
        // Adds a message sent elsewhere to this screen's list.
        mFragment.getMessageListPanel().onMsgSend(event.getIMMessage());
    }

    /**
     * 删除结束消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteEndMsgEvent(DeleteEndMsmEvent event) {
        Log.i(TAG, "deleteEndMsgEvent: 删除结束消息");
        // Removes the item, closes the screen and refreshes only the home message list, unlike
        // finishButtonClick, which posts three refresh events.
        mFragment.getMessageListPanel().deleteItem(event.getIMMessage(), false);
        //然后关界面
        finish();
        //更新消息页面的消息列表
        EventBus.getDefault().post(new RefreshHomeMsgEvent());
    }

    /**
     * Posts three refresh events before finishing so the home screens reload. Called by the back
     * arrow, the back key and sendTextMsg.
     */
    public void finishButtonClick() {
        EventBus.getDefault().post(new RefreshHomeMsgEvent());
        EventBus.getDefault().post(new RefreshMianHomeEvent());
        EventBus.getDefault().post(new RefreshMineHomeEvent());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled; repeats from a held key fall through to the base
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishButtonClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNext(BaseResponse baseResponse) {
        // Only the name "VisitStatus", the tag passed in changeVisitStatus, is handled. Any other
        // name does nothing, and a null name throws here.
        switch (baseResponse.getApiName()) {
            case "VisitStatus":
                // The status has changed: send the end-of-visit text, which also closes the screen.
                //发送一条结束回访的文字信息
                sendTextMsg();
                break;
        }
    }

    /**
     * Left empty, so an expired session during the status request gives no feedback here.
     */
    @Override
    public void onSessionOutOfDate() {

    }

    @Override
    public void onBizError(BaseResponse baseResponse) {
        // The server's message is toasted and nothing is sent, so the screen stays open with the
        // right button still active.
        ToastUtils.showShort(baseResponse.getMessage());
    }

    @Override
    public void onNetError(String msg) {
        // Network failures only toast; the follow-up can be ended again with the right button.
        ToastUtils.showShort(msg);
    }
}
