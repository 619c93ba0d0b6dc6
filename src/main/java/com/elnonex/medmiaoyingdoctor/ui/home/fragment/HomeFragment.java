/*
 * Home screen for a doctor. It loads the doctor's profile and a paged list of waiting patients,
 * then routes taps either to web pages or to the identity and verification screens, depending on
 * how far verification has got. Both requests pass this fragment as the callback, and onNext
 * dispatches each reply by its API name. A doctor-info reply fills mModel and mStatus and renders
 * the header. A patient page appends to mPatientList and hands that list to the adapter.
 * Pull-to-refresh and refresh() reset the page and the list before both requests are sent again.
 */
package com.elnonex.medmiaoyingdoctor.ui.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.elnonex.baselib.api.bean.BasePageBean;
import com.elnonex.baselib.api.bean.BaseResponse;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.api.ApiMethod;
import com.elnonex.medmiaoyingdoctor.base.BaseActivity;
import com.elnonex.medmiaoyingdoctor.base.BaseFragment;
import com.elnonex.medmiaoyingdoctor.model.DoctorInfoModel;
import com.elnonex.medmiaoyingdoctor.ui.home.adapter.WaitTreatmentAdapter;
import com.elnonex.medmiaoyingdoctor.ui.home.model.WaitTreatmentBean;
import com.elnonex.medmiaoyingdoctor.ui.identity.CheckResultActivity;
import com.elnonex.medmiaoyingdoctor.ui.identity.IdentityActivity;
import com.elnonex.medmiaoyingdoctor.ui.webview.WebActivity;
import com.elnonex.medmiaoyingdoctor.utils.GsonUtil;
import com.elnonex.medmiaoyingdoctor.utils.PreferencesUtils;
import com.elnonex.medmiaoyingdoctor.utils.json.JSONParseUtils;
import com.elnonex.medmiaoyingdoctor.utils.pic.ImageLoaderUtils;
import com.elnonex.medmiaoyingdoctor.widget.NormalTitleBar;
import com.google.gson.JsonArray;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment {

    private static final String TAG = "HomeFragment";
    @BindView(R.id.iv_portrait)
    ImageView mIvPortrait;
    @BindView(R.id.tv_username)
    TextView mName;
    @BindView(R.id.tv_doctor_title)
    TextView mTvDocTitle;
    @BindView(R.id.tv_show_info)
    TextView mShowInfo;
    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ntb)
    NormalTitleBar mTitleBar;
    @BindView(R.id.no_delete)
    TextView mDelete;
    @BindView(R.id.home_smart)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_no_patient)
    LinearLayout mLayoutNoPatient;
    @BindView(R.id.ll_bottom)
    LinearLayout mBtmLayout;
    @BindView(R.id.fake_statusbar_view)
    View mFakeStatusBar;
    /**
     * Collects every loaded page. At creation it is also the adapter's backing list, and resetData
     * swaps in a new one so later pages don't append to stale rows.
     */
    private List<WaitTreatmentBean> mPatientList = new ArrayList<>();
    private WaitTreatmentAdapter mAdapter;
    /**
     * Stays null until a getDoctorInfo reply is parsed. onViewClicked and the patient-page branch
     * of onNext both check it before use.
     */
    private DoctorInfoModel mModel;
    //0 未认证  1 认证中  2 认证失败  3通过
    private int mStatus;

    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    @Override
    protected void recyclerOnDestroy() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The adapter has to exist before initListener runs, because initListener attaches the
        // item click listener to mAdapter.
        initRecycleView();
        requestDoctorInfo();
        // The first patient-page request is posted 250 ms after the doctor-info request, on this
        // thread's looper. Nothing here fixes which reply arrives first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestWaitTreatment();
            }
        }, 250);
        initListener();
        mFakeStatusBar.setBackgroundColor(getResources().getColor(R.color.color_00c691));
    }

    private void initListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number goes up before the request is sent, so loading more after the
                // first page asks for page 2, then 3, and onNext appends each page to
                // mPatientList.
                ++page;
                requestWaitTreatment();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Runs the same sequence as refresh(): page back to 1, an empty list, then both
                // requests again.
                resetData();
                requestDoctorInfo();
                requestWaitTreatment();
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the list the adapter holds, the one its shown rows come from.
            WaitTreatmentBean bean = mAdapter.getItem(position);
            // For example, diagnoseInfoId 12 and id 34 give
            // ".../PatientSultationInfo/12/34?type=1". The URL opens only when mStatus is 3. Other
            // statuses send the tap to the identity or check-result screens instead.
            startActivity("https://portal.example/h5/PatientSultationInfo/" + bean.getDiagnoseInfoId() + "/" + bean.getId() + "?type=1");
        });
    }

    public void resetData() {
        page = 1;
        // The adapter keeps the shown rows until onNext hands it the fresh list with setNewData.
        mPatientList = new ArrayList<>();
    }

    private void initRecycleView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts out holding the same list object as mPatientList.
        mAdapter = new WaitTreatmentAdapter(R.layout.wait_treatment, mPatientList);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setData(DoctorInfoModel model) {
        // Every doctor-info render saves the mobile number under the "mobile" preference key.
        PreferencesUtils.putString(mContext, "mobile", model.getMobile());
        // The first entry of the image list is used as the portrait.
        ImageLoaderUtils.displayCirclePortrait(mContext, mIvPortrait, model.getImageList()[0]);
        // A verified doctor ("success") shows their name. Any other status shows the mobile number
        // instead.
        mName.setText("success".equals(model.getStatus()) ? model.getName() : model.getMobile());
        String rank = "";
        // Each known rank code maps to a title. A null or unmatched code leaves the title empty.
        if (model.getRank() != null) {
            switch (model.getRank()) {
                case "deputyDirector":
                    rank = "副主任医师";
                    break;
                case "director":
                    rank = "主任医师";
                    break;
                case "ordinary":
                    rank = "医师";
                    break;
                case "indications":
                    rank = "主治医师";
                    break;
            }
        }
        mTvDocTitle.setText(rank);
        // INVISIBLE keeps the title's space in the layout, whereas GONE would remove it.
        if ("success".equals(model.getStatus())) {
            mTvDocTitle.setVisibility(View.VISIBLE);
        } else {
            mTvDocTitle.setVisibility(View.INVISIBLE);
        }
        mTvDocTitle.setBackground(null);
        mShowInfo.setText(model.getSignature());
        // Maps the status string to mStatus 0–3. The bottom layout shows for 0–2 and hides for 3,
        // and only the "success" case pushes the profile to the IM service.
        if (model.getStatus() != null) {
            switch (model.getStatus()) {
                case "wait":
                    mStatus = 0;
                    mBtmLayout.setVisibility(View.VISIBLE);
                    break;
                case "ing":
                    mStatus = 1;
                    mBtmLayout.setVisibility(View.VISIBLE);
                    break;
                case "fail":
                    mStatus = 2;
                    mBtmLayout.setVisibility(View.VISIBLE);
                    break;
                case "success":
                    mStatus = 3;
                    setImUserInfo(model);
                    mBtmLayout.setVisibility(View.GONE);
                    break;
            }
        }
        // setData runs for both reply types, so this check is evaluated again after every page.
        // The empty-patient panel shows only for a verified doctor with no rows loaded.
        if (mPatientList.size() == 0 && mStatus == 3) {
            mLayoutNoPatient.setVisibility(View.VISIBLE);
        } else {
            mLayoutNoPatient.setVisibility(View.GONE);
        }

        // A deleted flag of "T" marks a disabled account, and the notice stays visible until a
        // later reply carries another value.
        if ("T".equals(model.getDeleted())) {
            mDelete.setText("您的账号已被禁用，请联系平台方。");
            mDelete.setVisibility(View.VISIBLE);
        } else {
            mDelete.setVisibility(View.GONE);
        }

    }

    /**
     * Sends the name and the first image to the NIM user profile. The "imInfo" flag is set only on
     * code 200, so until an update succeeds, each verified render tries again.
     */
    private void setImUserInfo(DoctorInfoModel model) {
        if (!PreferencesUtils.getBoolean(getActivity(), "imInfo")) {
            Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
            //设置昵称
            fields.put(UserInfoFieldEnum.Name, model.getName());
            //设置头像URL
            fields.put(UserInfoFieldEnum.AVATAR, model.getImageList()[0]);
            NIMClient.getService(UserService.class)
                    .updateUserInfo(fields)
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
        mTitleBar.setBarBackground(getResources().getColor(R.color.color_00c691));
        mTitleBar.setTitleText(getResources().getString(R.string.home));
        mTitleBar.setTitleColor(getResources().getColor(R.color.white));
    }

    /**
     * Public entry point for reloading, with the same steps as pull-to-refresh.
     */
    public void refresh() {
        resetData();
        requestDoctorInfo();
        requestWaitTreatment();
    }

    @OnClick({R.id.tv_proposed, R.id.tv_patient, R.id.tv_advisory, R.id.tv_card, R.id.tv_studio, R.id.tv_goto_authentication, R.id.tv_describe})
    public void onViewClicked(View view) {
        // Until doctor info has loaded there is no status to route by, so a tap does nothing. A
        // disabled account ("T") is stopped here before any routing.
        if (mModel == null) {
            return;
        }
        if ("T".equals(mModel.getDeleted())) {
            ToastUtils.showShort("您的账号已被禁用，请联系平台方。");
            return;
        }
        switch (view.getId()) {
            case R.id.tv_proposed:
                startActivity("https://portal.example/h5/SchemeList/?type=0");
                break;
            case R.id.tv_patient:
                startActivity("https://portal.example/h5/PatientList/" + mModel.getId());
                break;
            case R.id.tv_advisory:
                startActivity("https://portal.example/h5/AdvisorRecord");
                break;
            case R.id.tv_card:
                startActivity("https://portal.example/h5/BusinessCard/" + mModel.getId());
                break;
            case R.id.tv_describe:
                startActivity("https://portal.example/h5/ProductShop");
                break;
            case R.id.tv_goto_authentication:
                startActivity("");
                break;
            case R.id.tv_studio:
                startActivity("https://portal.example/h5/home/" + mModel.getId());
                break;
            default:
                break;
        }

    }

    /**
     * Routes by mStatus. 0 opens identity entry, 1 opens the check result with 0, 2 opens it with
     * 1, and 3 opens the URL in a WebActivity. Any other value does nothing. The host activity
     * must be a BaseActivity for statuses 0–2.
     */
    public void startActivity(String url) {
        if (mStatus == 0) {
            IdentityActivity.launch((BaseActivity) getActivity());
        } else if (mStatus == 1) {
            CheckResultActivity.launch((BaseActivity) getActivity(), 0);
        } else if (mStatus == 2) {
            CheckResultActivity.launch((BaseActivity) getActivity(), 1);
        } else if (mStatus == 3) {
            WebActivity.launch(getActivity(), url);

        }
    }

    @Override
    public void onNext(BaseResponse response) {
        super.onNext(response);
        // Every reply stops the refresh and load-more indicators before it is handled.
        finishRefreshAndLoadMore(mRefreshLayout);
        // The payload is turned back into JSON and parsed into the type picked by the API name.
        // The names come from the tags passed in requestDoctorInfo and requestWaitTreatment.
        String json = GsonUtil.objToJson(response.getData());
        switch (response.getApiName()) {
            case "getDoctorInfo":
                mModel = JSONParseUtils.parse(json, DoctorInfoModel.class);
                // Saves the doctor id under the "id" preference key.
                PreferencesUtils.putString(getContext(), "id", mModel.getId());
                setData(mModel);
                break;
            case "waitTreatmentList":
                BasePageBean basePageBean = JSONParseUtils.parse(json, BasePageBean.class);
                JsonArray list = basePageBean.getList();
                // Appends each item of this page. After resetData the list starts empty, so a
                // refresh never duplicates earlier rows.
                for (int i = 0; i < list.size(); i++) {
                    mPatientList.add(JSONParseUtils.parse(list.get(i).toString(), WaitTreatmentBean.class));
                }
                // On the last page, finishLoadMore(100, true, true) ends loading after 100 ms,
                // marks it successful and flags that there is no more data.
                if (!basePageBean.isHasNextPage()) {
                    mRefreshLayout.finishLoadMore(100, true, true);
                }
                // This runs only after a patient page arrives, so the empty-state check in setData
                // sees the updated list size. It reads mModel, which only the doctor-info response
                // fills; a page that arrives first leaves the header to that response.
                if (mModel != null) {
                    setData(mModel);
                }
                // Passes the current list object, which after a reset is the new one, so the
                // adapter drops the old rows here.
                mAdapter.setNewData(mPatientList);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBizError(BaseResponse response) {
        // A business error only stops the indicators. The list, the header and the page counter
        // keep their values.
        super.onBizError(response);
        finishRefreshAndLoadMore(mRefreshLayout);
    }

    @Override
    public void onNetError(String message) {
        // A network error likewise only stops the indicators and leaves the loaded data as it was.
        super.onNetError(message);
        finishRefreshAndLoadMore(mRefreshLayout);
    }

    private void requestDoctorInfo() {
        // The tag "getDoctorInfo" must match the case label in onNext, or the reply falls to the
        // default branch.
        ApiMethod.getDoctorInfo(this, "getDoctorInfo");
    }

    private void requestWaitTreatment() {
        HashMap<String, Object> params = new HashMap<>();
        // Sends the current page number, with the page size read from the fragment's state, under
        // the tag that onNext matches as "waitTreatmentList".
        params.put("pageNum", page);
        params.put("pageSize", pageSize);
        ApiMethod.waitTreatmentList(this, params, "waitTreatmentList");
    }

}
