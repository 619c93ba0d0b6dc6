/*
 * Collects a doctor's basic details and hands them to the license step. The phone is prefilled
 * from preferences. Gender and professional title are picked on GenderChooseActivity, and a
 * ChooseGenderEvent comes back through EventBus; mType records which picker was opened. On the
 * next button, toNext checks the required fields, copies the form into the shared DoctorInfoModel
 * and launches DoctorLicenseInfoActivity with it. EventBus registration happens in initViews and
 * is undone in recyclerOnDestroy.
 */
package com.elnonex.medmiaoyingdoctor.ui.identity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.base.BaseActivity;
import com.elnonex.medmiaoyingdoctor.event.ChooseGenderEvent;
import com.elnonex.medmiaoyingdoctor.model.DoctorInfoModel;
import com.elnonex.medmiaoyingdoctor.utils.CommonUtils;
import com.elnonex.medmiaoyingdoctor.utils.PreferencesUtils;
import com.elnonex.medmiaoyingdoctor.widget.NormalTitleBar;
import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：填写个人基本信息
 */
public class DoctorBaseInfoActivity extends BaseActivity {
    @BindView(R.id.ntb)
    NormalTitleBar mTitleBar;

    /**
     * 姓名
     */
    @BindView(R.id.et_name)
    EditText mName;

    /**
     * 手机号
     */
    @BindView(R.id.tv_phone)
    TextView mPhone;

    /**
     * 性别
     */
    @BindView(R.id.tv_gender)
    TextView mGender;

    /**
     * 身份证号
     */
    @BindView(R.id.et_id_card)
    EditText mCard;

    /**
     * 首次执业医院
     */
    @BindView(R.id.et_first_practice)
    EditText mPractice;

    /**
     * 职称
     */
    @BindView(R.id.tv_base_title)
    TextView mTitle;

    /**
     * 个人简介
     */
    @BindView(R.id.et_personal_introduction)
    EditText mIntroduction;

    /**
     * 特长
     */
    @BindView(R.id.et_special_skills)
    EditText mSkills;

    /**
     * 下一步
     */
    @BindView(R.id.btn_next)
    Button mBtn;

    /**
     * 通用跳转
     *
     * @param activity 当前activity
     */
    public static void launch(BaseActivity activity) {
        Intent intent = new Intent(activity, DoctorBaseInfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void recyclerOnDestroy() {
        // Pairs with the register call in initViews, so the bus stops holding and delivering to
        // this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_doctor_identity;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_00c691));
        EventBus.getDefault().register(this);

        // Fills the phone from preferences under the key "mobile"; it is a TextView, so the doctor
        // does not type it.
        mPhone.setText(PreferencesUtils.getString(this, "mobile"));
        mIdentityModel.setMobile("mobile");

    }

    @Override
    public void initTopBar() {
        mTitleBar.setTitleColor(getResources().getColor(R.color.color_fff));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.color_00c691));
        mTitleBar.setLeftImageSrc(R.drawable.arrow_left);

        mTitleBar.setTitleText(getResources().getString(R.string.doctor_check));
        mTitleBar.setOnLeftImageListener(view -> {
            finish();
        });

    }

    /**
     * Gender and title share one picker screen; mType is set before launching so the returning
     * event can be routed.
     */
    @OnClick({R.id.tv_gender, R.id.btn_next, R.id.tv_base_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_gender:
                mType = 0;
               GenderChooseActivity.launch(this, mType);
                break;

            case R.id.tv_base_title:
                mType = 1;
                GenderChooseActivity.launch(this, mType);
                break;

            case R.id.btn_next:
                toNext();
                break;

            default:
                break;
        }
    }

    /**
     * Shared between two writers. chooseGender fills sex and rank as picks arrive, and
     * setModelData fills the text fields. The same instance is handed to the next step.
     */
    private DoctorInfoModel mIdentityModel = new DoctorInfoModel(); // 医生基本信息model

    /**
     * 准备进入下一个页面
     */
    private void toNext() {
        // Checks run in order and stop at the first failure, each with its own toast; hospital,
        // introduction, skills and title are optional. Name and ID card go through CommonUtils
        // only once the four required fields are non-empty, and either failing gives one combined
        // message.
        if (TextUtils.isEmpty(mName.getText().toString())) {
            ToastUtils.showShort("姓名不能为空");
        } else if (TextUtils.isEmpty(mPhone.getText().toString())) {
            ToastUtils.showShort("电话号码不能为空");
        } else if (TextUtils.isEmpty(mGender.getText().toString())) {
            ToastUtils.showShort("请选择性别");
        } else if (TextUtils.isEmpty(mCard.getText().toString())) {
            ToastUtils.showShort("身份证号码不能为空");
        } else if (CommonUtils.isChinese(mName.getText().toString())
                && CommonUtils.personIdValidation(mCard.getText().toString())) {
            // Filled only after every check passes, so a rejected form leaves these text fields
            // unset in the model.
            setModelData();
           DoctorLicenseInfoActivity.launch(this, mIdentityModel);
        } else {
            ToastUtils.showShort("姓名或身份证输入有误");
        }
    }

    private void setModelData() {
        mIdentityModel.setName(mName.getText().toString());
        mIdentityModel.setMobile(mPhone.getText().toString());
        mIdentityModel.setIdcard(mCard.getText().toString());
        mIdentityModel.setHospitalName(mPractice.getText().toString());
        mIdentityModel.setIntroduce(mIntroduction.getText().toString());
        mIdentityModel.setAdept(mSkills.getText().toString());
    }

    /**
     * Holds the last picker opened. It starts at 0, so an event arriving before any click is
     * treated as a gender pick.
     */
    private int mType; // 类型：0——选择性别，1——选择职称

    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread, which the TextView updates need.
     * For example, tapping the title row sets mType to 1, so the result is shown in mTitle and
     * stored as rank.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseGender(ChooseGenderEvent event) {
        if (mType == 0) {
            mGender.setText(event.getResult());
            mIdentityModel.setSex(event.getResult());
        } else {
            mTitle.setText(event.getResult());
            mIdentityModel.setRank(event.getResult());
        }
    }
}
