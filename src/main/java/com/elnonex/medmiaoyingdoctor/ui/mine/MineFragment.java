/*
 * Renders the signed-in doctor's profile screen and routes its menu rows to web pages or
 * identity-review screens. The doctor record is requested on start, on pull-to-refresh and
 * whenever a RefreshMineHomeEvent is posted. Each reply arrives in onNext, which parses it into
 * mModel and hands it to setData. setData fills the views and derives the review code in status,
 * which startActivity later reads to pick a destination. The three response callbacks all stop the
 * refresh spinner. A "loginOut" reply clears cache, IM credentials and the stored token before
 * opening the login screen.
 */
package com.elnonex.medmiaoyingdoctor.ui.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.elnonex.baselib.api.bean.BaseResponse;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.api.ApiMethod;
import com.elnonex.medmiaoyingdoctor.base.BaseActivity;
import com.elnonex.medmiaoyingdoctor.base.BaseFragment;
import com.elnonex.medmiaoyingdoctor.event.RefreshMineHomeEvent;
import com.elnonex.medmiaoyingdoctor.im.ImCache;
import com.elnonex.medmiaoyingdoctor.im.preference.Preferences;
import com.elnonex.medmiaoyingdoctor.model.DoctorInfoModel;
import com.elnonex.medmiaoyingdoctor.ui.identity.CheckResultActivity;
import com.elnonex.medmiaoyingdoctor.ui.identity.IdentityActivity;
import com.elnonex.medmiaoyingdoctor.ui.login.LoginActivity;
import com.elnonex.medmiaoyingdoctor.ui.webview.WebActivity;
import com.elnonex.medmiaoyingdoctor.utils.DataCleanManager;
import com.elnonex.medmiaoyingdoctor.utils.GsonUtil;
import com.elnonex.medmiaoyingdoctor.utils.PreferencesUtils;
import com.elnonex.medmiaoyingdoctor.utils.json.JSONParseUtils;
import com.elnonex.medmiaoyingdoctor.utils.pic.ImageLoaderUtils;
import com.elnonex.medmiaoyingdoctor.widget.NormalTitleBar;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 *
 */
public class MineFragment extends BaseFragment {
    private static final String TAG = "MineFragment";

    @BindView(R.id.fake_statusbar_view)
    View mFakeStatusBar;
    @BindView(R.id.ntb)
    NormalTitleBar mTitleBar;
    @BindView(R.id.mine_smart)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_username)
    TextView mUsername;
    @BindView(R.id.tv_mine_title)
    TextView mTitle;
    @BindView(R.id.tv_describe)
    TextView mHospital;
    @BindView(R.id.tv_notify)
    TextView mNotify;
    @BindView(R.id.tv_check_status)
    TextView mStatus;
    @BindView(R.id.iv_portrait)
    ImageView mIvPortrait;

    /**
     * True only when the last loaded record has status "success"; setData recomputes it on every
     * load.
     */
    private boolean isCheck;
    /**
     * Stays null until the first "getDoctorInfo" reply is parsed, and onViewClicked relies on that
     * to block rows that need the id.
     */
    private DoctorInfoModel mModel;
    /**
     * Review code 0 to 3, set by setData from the status string. A null or unrecognised status
     * leaves the previous value, so before any load it is still 0.
     */
    private int status;

    public static MineFragment getInstance() {
        return new MineFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Registration lets refreshMineHomeEvent receive posts; recyclerOnDestroy undoes it.
        EventBus.getDefault().register(this);
        mFakeStatusBar.setBackgroundColor(getResources().getColor(R.color.color_fff));
        requestDoctorInfo();
        initListener();
    }

    private void initListener() {
        // 下拉刷新
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull re-sends the same request; onNext, onBizError or onNetError then ends the
                // spinner.
                requestDoctorInfo();
            }
        });
    }

    private void setData(DoctorInfoModel model) {
        // 头像等
        ImageLoaderUtils.displayCirclePortrait(mContext, mIvPortrait, model.getImageList()[0]);
        // Verified doctors are shown by name, everyone else by mobile number.
        mUsername.setText("success".equals(model.getStatus()) ? model.getName() : model.getMobile());
        // Only the four known rank codes get a title. For example, "deputyDirector" becomes 副主任医师,
        // while null or any other code leaves the title empty.
        String rank = "";
        if (model.getRank() != null) {
            switch (model.getRank()) {
                case "director":
                    rank = "主任医师";
                    break;
                case "deputyDirector":
                    rank = "副主任医师";
                    break;
                case "indications":
                    rank = "主治医师";
                    break;
                case "ordinary":
                    rank = "医师";
                    break;
            }
        }
        mTitle.setText(rank);

        // The badge appears only for a positive count; zero hides it.
        if (model.getPatientVisitCount() > 0) {
            mNotify.setVisibility(View.VISIBLE);
            mNotify.setText(String.valueOf(model.getPatientVisitCount()));
        } else {
            mNotify.setVisibility(View.GONE);
        }
        if ("success".equals(model.getStatus())) {
            isCheck = true;
        } else {
            isCheck = false;
        }
        if (isCheck) {
            // 已认证：显示医院和职称
            mHospital.setBackgroundResource(R.color.transparent);
            mHospital.setTextColor(getResources().getColor(R.color.white));
            mHospital.setText(model.getHospitalName());
            mTitle.setVisibility(View.VISIBLE);
        } else {
            // 未认证：提示待认证，隐藏职称
            mHospital.setText("待认证");
            mHospital.setBackground(getResources().getDrawable(R.drawable.bg_ren_zhen));
            mHospital.setTextColor(getResources().getColor(R.color.color_00c691));
            mTitle.setVisibility(View.INVISIBLE);
        }

        // Maps the status string to a label and a code. For example, "ing" shows 审核中 and sets
        // status 1, so a later tap on the info row opens CheckResultActivity with 0 instead of the
        // web page.
        if (model.getStatus() != null) {
            switch (model.getStatus()) {
                case "wait":
                    mStatus.setText("去认证");
                    status = 0;
                    break;
                case "ing":
                    mStatus.setText("审核中");
                    status = 1;
                    break;
                case "fail":
                    mStatus.setText("审核失败");
                    status = 2;
                    break;
                case "success":
                    mStatus.setText("");
                    status = 3;
                    // The IM profile is pushed only for verified doctors.
                    setImUserInfo(model);
                    break;
                default:
                    mStatus.setText("未获取到审核状态");
                    break;
            }
        } else {
            mStatus.setText("未获取到审核状态");
        }
    }

    /**
     * 设置 IM 用户信息，只设置头像和昵称
     *
     * @param model 用户信息
     */
    private void setImUserInfo(DoctorInfoModel model) {
        // IM 信息
        if (!PreferencesUtils.getBoolean(getActivity(), "imInfo")) {
            // The "imInfo" preference makes this a one-time push. It is written only when the IM
            // callback reports code 200, so a failed update is tried again on the next verified
            // load.
            Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
            fields.put(UserInfoFieldEnum.Name, model.getName());
            fields.put(UserInfoFieldEnum.AVATAR, model.getImageList()[0]);
            // Updates only the nickname and avatar fields of the current IM user; the result
            // arrives asynchronously in onResult.
            NIMClient.getService(UserService.class).updateUserInfo(fields)
                    .setCallback(new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            if (code == 200) {
                                PreferencesUtils.putBoolean(getActivity(), "imInfo", true);
                            }
                        }
                    });
        }
    }

    @Override
    public void initTopBar() {
        mTitleBar.setTitleText(getResources().getString(R.string.person_center));
    }

    @OnClick({R.id.rl_info, R.id.rl_psd, R.id.rl_money, R.id.rl_fees, R.id.rl_visit})
    public void onViewClicked(View view) {
        // Every entry but settings appends mModel's id to its page, so those wait until the
        // doctor record has loaded.
        if (mModel == null && view.getId() != R.id.rl_psd) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_info:
                // 我的信息
                String info = "https://portal.clinic.example/h5/home/";
                // Goes through startActivity rather than WebActivity, so only status 3 reaches the
                // info page and the other codes open an identity or review screen.
                startActivity(info + mModel.getId());
                break;
            case R.id.rl_psd:
                // 设置相关
                SettingActivity.launch((BaseActivity) getActivity());
                break;
            case R.id.rl_money:
                String money = "https://portal.clinic.example/h5/IncomeList/";
                WebActivity.launch(getActivity(), money + mModel.getId());
                break;
            case R.id.rl_fees:
                // 服务费用设置
                String web = "https://portal.clinic.example/h5/ConsultDoctor/";
                WebActivity.launch(getActivity(), web + mModel.getId());
                break;
            // Accounts whose deleted flag is "T" get a toast instead of the follow-up page.
            case R.id.rl_visit:
                // 待随访
                if ("T".equals(mModel.getDeleted())) {
                    ToastUtils.showShort("您的账号已被禁用，请联系平台方。");
                    return;
                }
                String web1 = "https://portal.clinic.example/h5/WaitingReturnVisit/";
                WebActivity.launch(getActivity(), web1 + mModel.getId());
                break;
        }
    }

    /**
     * 根据审核状态跳转
     *
     * @param url 链接
     */
    public void startActivity(String url) {
        // 审核状态 0:待认证  1:审核中  2:审核失败  3:已认证
        if (status == 0) {
            // Code 0 also covers the case where no status string has ever been recognised, since
            // that is the field's default.
            IdentityActivity.launch((BaseActivity) getActivity());
        } else if (status == 1) {
            CheckResultActivity.launch((BaseActivity) getActivity(), 0);
        } else if (status == 2) {
            CheckResultActivity.launch((BaseActivity) getActivity(), 1);
        } else if (status == 3) {
            // Any code outside 0 to 3 falls through every branch and nothing opens.
            WebActivity.launch(getActivity(), url);
        }
    }

    @Override
    public void onNext(BaseResponse baseResponse) {
        super.onNext(baseResponse);
        // Runs for every api name, so a logout reply also ends any running refresh.
        mRefreshLayout.finishRefresh();
        // The response data is serialised back to JSON so JSONParseUtils can build a typed
        // DoctorInfoModel from it.
        String gsonStr = GsonUtil.objToJson(baseResponse.getData());
        switch (baseResponse.getApiName()) {
            case "getDoctorInfo":
                // mModel is replaced before setData runs, so click handlers and the rendered views
                // always describe the same record.
                mModel = JSONParseUtils.parse(gsonStr, DoctorInfoModel.class);
                setData(mModel);
                break;
            case "loginOut":
                ToastUtils.showShort("退出成功");
                // Cache, then IM credentials, then the token are cleared before the login screen
                // opens, so that screen starts without the old session.
                DataCleanManager.clearAllCache(getActivity());

                clearImInfo();
                PreferencesUtils.putString(getActivity(), "token", "");
                LoginActivity.launch((BaseActivity) getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onBizError(BaseResponse baseResponse) {
        super.onBizError(baseResponse);
        // On a business error the spinner still stops; mModel and the views keep the previous
        // record.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onNetError(String msg) {
        super.onNetError(msg);
        // Network failures are handled the same way and leave the last loaded data in place.
        mRefreshLayout.finishRefresh();
    }

    /**
     * Empties the stored IM token and account and clears ImCache; SettingActivity repeats the same
     * steps.
     */
    private void clearImInfo() {
        Preferences.saveUserToken("");
        Preferences.saveUserAccount("");
        ImCache.clear();
    }


    /**
     * 获取医生信息
     */
    private void requestDoctorInfo() {
        // The "getDoctorInfo" tag comes back as the api name that onNext switches on.
        ApiMethod.getDoctorInfo(this, "getDoctorInfo");
    }

    /**
     * 退出登录
     */
    private void setLoginOut() {
        ApiMethod.loginOut(this, "loginOut");
    }

    /**
     * 监听修改信息之后的响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMineHomeEvent(RefreshMineHomeEvent refreshMineHomeEvent) {
        // Posted after profile edits; the reload refreshes views, mModel and status together.
        requestDoctorInfo();
    }

    @Override
    protected void recyclerOnDestroy() {
        // Matches the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

}
