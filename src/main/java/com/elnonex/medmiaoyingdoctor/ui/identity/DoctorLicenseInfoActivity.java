/*
 * Collects a doctor's portrait, license photos and seniority photos, then submits them together
 * with the fields of a DoctorInfoModel passed in through the launch intent. A tap on an image slot
 * passes that slot's request code to CommonUtils.permissionWrite, and onActivityResult routes the
 * returned pick by that code. License and seniority picks are uploaded at once. A portrait pick
 * first goes through a crop screen and is uploaded when the crop returns. Every upload uses the
 * API name "uploadic", and onNext reads mUploadCode to decide whether the returned server path
 * goes to mPath, mLicenses or mSeniority. The check button builds a parameter map from the model
 * and those paths and calls insertDoctorInfo, whose success opens DoctorFinishActivity and closes
 * this screen.
 */
package com.elnonex.medmiaoyingdoctor.ui.identity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.elnonex.baselib.api.bean.BaseResponse;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.api.ApiMethod;
import com.elnonex.medmiaoyingdoctor.base.BaseActivity;
import com.elnonex.medmiaoyingdoctor.model.DoctorInfoModel;
import com.elnonex.medmiaoyingdoctor.ui.identity.adapter.LicenseAdapter;
import com.elnonex.medmiaoyingdoctor.ui.identity.adapter.SeniorityAdapter;
import com.elnonex.medmiaoyingdoctor.utils.CommonUtils;
import com.elnonex.medmiaoyingdoctor.utils.matisse.MatisseAndUcrop;
import com.elnonex.medmiaoyingdoctor.widget.NormalTitleBar;
import com.elnonex.medmiaoyingdoctor.widget.decoration.RecyclerViewSpacesItemDecoration;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DoctorLicenseInfoActivity extends BaseActivity {

    /**
     * The four request codes must stay distinct, because onActivityResult routes on them and
     * mUploadCode reuses the first three.
     */
    private static final int REQUESTHEAD = 1;

    private static final int REQUESTLICENSE = 2;

    private static final int REQUESTSENIORITY = 3;

    /**
     * This code comes back from the crop screen rather than the picker, and its case in
     * onActivityResult uploads mCropPath.
     */
    private static final int UCROPCODE = 4;

    @BindView(R.id.ntb)
    NormalTitleBar mTitleBar;
    @BindView(R.id.head_portrait)
    ImageView mIvPortrait;
    @BindView(R.id.rv_license)
    RecyclerView mRvLicense;
    @BindView(R.id.iv_doctor_license)
    ImageView mIvlicense;
    @BindView(R.id.rv_seniority)
    RecyclerView mRvSeniority;
    @BindView(R.id.iv_seniority_license)
    ImageView mIvSeniority;
    @BindView(R.id.btn_check)
    Button mButton;

    private LicenseAdapter mLicenseAdapter;
    private SeniorityAdapter mSeniorityAdapter;

    /**
     * Holds the server paths returned by license uploads, in arrival order; the same list backs
     * mLicenseAdapter and is sent as certificateImageList on submit.
     */
    private List<String> mLicenses = new ArrayList<>();
    /**
     * Holds the server paths returned by seniority uploads, in arrival order; it backs
     * mSeniorityAdapter and is sent as qualificationImageList.
     */
    private List<String> mSeniority = new ArrayList<>();

    /**
     * Read back from the "DoctorInfoModel" extra that launch puts; sendDoctorInfoCheck takes all
     * the text fields of the submission from it.
     */
    private DoctorInfoModel mModel;

    /**
     * Time of the last accepted check tap; because it starts at 0, the first tap always passes the
     * two-second guard.
     */
    private long lastClickTime = 0;
    /**
     * Server path of the uploaded portrait; it stays null until the portrait upload response
     * arrives, and while it is null no imageList is sent.
     */
    private String mPath;
    /**
     * Local path of the cropped portrait, uploaded once the crop screen returns.
     */
    private String mCropPath;
    /**
     * Names the slot the latest upload belongs to (REQUESTHEAD, REQUESTLICENSE or
     * REQUESTSENIORITY); onNext reads it when an "uploadic" response arrives.
     */
    private int mUploadCode;

    /**
     * Puts the model under the same key that initViews reads with getParcelableExtra.
     */
    public static void launch(BaseActivity baseActivity, DoctorInfoModel doctorInfoModel) {
        Intent intent = new Intent(baseActivity, DoctorLicenseInfoActivity.class);
        intent.putExtra("DoctorInfoModel", doctorInfoModel);
        baseActivity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_license_info;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_00c691));
        if (getIntent() != null) {
            mModel = getIntent().getParcelableExtra("DoctorInfoModel");
        }
        initRecycleView();
        initListener();
    }

    private void initListener() {

    }

    private void initRecycleView() {

        // The adapters are given the lists mLicenses and mSeniority, and onNext refreshes them by
        // appending to those lists and calling notifyDataSetChanged.
        mLicenseAdapter = new LicenseAdapter(R.layout.item_license, mLicenses);
        mRvLicense.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvLicense.setAdapter(mLicenseAdapter);
        mRvLicense.addItemDecoration(new RecyclerViewSpacesItemDecoration(CommonUtils.setRecycleViewDecoration(20, 20, 10, 10)));

        mSeniorityAdapter = new SeniorityAdapter(R.layout.item_seniority, mSeniority);
        mRvSeniority.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvSeniority.setAdapter(mSeniorityAdapter);
        mRvSeniority.addItemDecoration(new RecyclerViewSpacesItemDecoration(CommonUtils.setRecycleViewDecoration(20, 20, 10, 10)));

    }


    @Override
    public void initTopBar() {
        mTitleBar.setTitleColor(getResources().getColor(R.color.color_fff));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.color_00c691));
        mTitleBar.setLeftImageSrc(R.drawable.arrow_left);
        mTitleBar.setTitleText(getResources().getString(R.string.doctor_check));
        // The back arrow only finishes the screen; nothing collected so far is submitted.
        mTitleBar.setOnLeftImageListener(view -> finish());
    }


    @Override
    protected void recyclerOnDestroy() {

    }


    @OnClick({R.id.iv_doctor_license, R.id.iv_seniority_license, R.id.btn_check, R.id.head_portrait})
    public void onViewClicked(View view) {
        // The request code passed for each image slot is the one its picker result comes back
        // under in onActivityResult.
        switch (view.getId()) {
            case R.id.head_portrait:
                CommonUtils.permissionWrite(this, REQUESTHEAD);
                break;
            case R.id.iv_doctor_license:
                CommonUtils.permissionWrite(this, REQUESTLICENSE);
                break;
            case R.id.iv_seniority_license:
                CommonUtils.permissionWrite(this, REQUESTSENIORITY);
                break;
            case R.id.btn_check:
                // A tap counts only when more than 2000 ms have passed since the last accepted
                // one. For example, after an accepted tap at 1000, a tap at 2500 is ignored and
                // leaves lastClickTime at 1000, and a tap at 3100 is sent.
                long now = System.currentTimeMillis();
                if (now - lastClickTime > 2000) {
                    lastClickTime = now;
                    sendDoctorInfoCheck(mModel);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored entirely: nothing is uploaded and mUploadCode keeps its
        // previous value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTHEAD:
                    // Only the first selected path is used, here and in the license and seniority
                    // cases.
                    List<String> selectPath = Matisse.obtainPathResult(data);
                    // mCropPath holds the local path of the cropped file. Only a successful upload
                    // sets mPath, to the value the server returns.
                    mCropPath = MatisseAndUcrop.startActicityUCrop(this,
                            this, selectPath.get(0), UCROPCODE, 16, 9);

                    break;
                case REQUESTLICENSE:
                    List<String> license = Matisse.obtainPathResult(data);
                    uploadPic(license.get(0));
                    // This is set right after the upload starts; the response arrives later
                    // through onNext, which reads this value to route the path.
                    mUploadCode = REQUESTLICENSE;
                    break;
                case REQUESTSENIORITY:
                    List<String> seniority = Matisse.obtainPathResult(data);
                    uploadPic(seniority.get(0));
                    mUploadCode = REQUESTSENIORITY;
                    break;
                case UCROPCODE:
                    // The preview loads from the local crop file before the upload, so it appears
                    // whether or not the upload succeeds.
                    if (!TextUtils.isEmpty(mCropPath)) {
                        Glide.with(this).load(mCropPath).into(mIvPortrait);
                    }
                    uploadPic(mCropPath);
                    mUploadCode = REQUESTHEAD;
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onNext(BaseResponse baseResponse) {
        // Closes the dialog that uploadPic opened.
        hideLoadingDialog();
        super.onNext(baseResponse);
        Logger.d(baseResponse);

        switch (baseResponse.getApiName()) {
            // The submission was accepted, so the flow moves to the finish screen and this screen
            // leaves the back stack.
            case "insertDoctorInfo":
                DoctorFinishActivity.launch(this);
                finish();
                break;
            case "uploadic":
                // The string form of the response data is the server path, and mUploadCode picks
                // which of the three targets receives it.
                if (mUploadCode == REQUESTHEAD) {
                    mPath = baseResponse.getData().toString();
                }
                if (mUploadCode == REQUESTLICENSE) {
                    mLicenses.add(baseResponse.getData().toString());
                    mLicenseAdapter.notifyDataSetChanged();

                    // For example, when the third license path arrives the size becomes 3 and the
                    // add image is hidden, so no further license picks can start from it.
                    if (mLicenses.size() >= 3) {
                        mIvlicense.setVisibility(View.GONE);
                    }
                }
                if (mUploadCode == REQUESTSENIORITY) {
                    mSeniority.add(baseResponse.getData().toString());
                    mSeniorityAdapter.notifyDataSetChanged();

                    if (mSeniority.size() >= 3) {
                        mIvSeniority.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBizError(BaseResponse baseResponse) {
        // Failures also close the loading dialog, so a failed upload or submission does not leave
        // it showing.
        super.onBizError(baseResponse);
        hideLoadingDialog();
    }

    @Override
    public void onNetError(String net) {
        super.onNetError(net);
        hideLoadingDialog();
    }

    /**
     * Builds the request map from the model plus the uploaded paths. The department is always the
     * same fixed string, whatever the model holds.
     */
    private void sendDoctorInfoCheck(DoctorInfoModel model) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("department", "皮肤科");
        params.put("name", model.getName());
        params.put("mobile", model.getMobile());
        // The value is sent as "man" only when the model's sex equals that exact string; any other
        // value, null included, becomes "woman".
        params.put("sex", "男".equals(model.getSex()) ? "man" : "woman");
        params.put("idcard", model.getIdcard());
        params.put("status", "ing");
        if (model.getHospitalName() != null) {
            params.put("hospitalName", model.getHospitalName());
        }
        if (model.getRank() != null) {
            // A rank outside the four listed strings is still sent, as an empty string; a null
            // rank leaves the key out.
            String rank = "";
            switch (model.getRank()) {
                case "主任医师":
                    rank = "director";
                    break;
                case "副主任医师":
                    rank = "deputyDirector";
                    break;
                case "主治医师":
                    rank = "indications";
                    break;
                case "医师":
                    rank = "ordinary";
                default:
                    break;
            }
            params.put("rank", rank);
        }

        if (model.getIntroduce() != null) {
            params.put("introduce", model.getIntroduce());
        }
        if (model.getAdept() != null) {
            params.put("adept", model.getAdept());
        }

        // The portrait is sent as a one-element array; mPath is set only once its upload has
        // completed.
        if (mPath != null) {
            String[] imageList = {mPath};
            params.put("imageList", imageList);
        }

        // Each path list becomes an array of the same length and order. For example, two license
        // paths give a two-element certificateImageList, and an empty list leaves its key out.
        if (mLicenses.size() > 0) {
            String[] certificateImageList = new String[mLicenses.size()];
            for (int i = 0; i < mLicenses.size(); i++) {
                certificateImageList[i] = mLicenses.get(i);
            }
            params.put("certificateImageList", certificateImageList);
        }

        if (mSeniority.size() > 0) {
            String[] qualificationImageList = new String[mSeniority.size()];
            for (int i = 0; i < mSeniority.size(); i++) {
                qualificationImageList[i] = mSeniority.get(i);
            }
            params.put("qualificationImageList", qualificationImageList);
        }


        // The response comes back to onNext under "insertDoctorInfo".
        ApiMethod.insertDoctorInfo(this, params, "insertDoctorInfo");
    }


    /**
     * Shows the loading dialog that onNext, onBizError or onNetError later hides. The file is sent
     * as a multipart part named "file" under the API name "uploadic".
     */
    private void uploadPic(String path) {
        showLoadingDialog();
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        ApiMethod.uploadPic(this, body, "uploadic");
    }
}
