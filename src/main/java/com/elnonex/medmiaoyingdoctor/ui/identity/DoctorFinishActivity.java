/*
 * Confirms that the review submission is done and offers two exits, both of which open
 * MainActivity.
 */
package com.elnonex.medmiaoyingdoctor.ui.identity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;

import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.base.BaseActivity;
import com.elnonex.medmiaoyingdoctor.ui.home.activity.MainActivity;
import com.elnonex.medmiaoyingdoctor.widget.NormalTitleBar;
import com.jaeger.library.StatusBarUtil;

/**
 * 类描述：审核提交完成页
 */
public class DoctorFinishActivity extends BaseActivity {

    /**
     * 普通标题栏
     */
    @BindView(R.id.ntb)
    NormalTitleBar mTitleBar;

    /**
     * 返回首页
     */
    @BindView(R.id.btn_back_home)
    Button mButton;

    /**
     * 通用跳转
     *
     * @param activity 当前activity
     */
    public static void launch(BaseActivity activity) {
        Intent intent = new Intent(activity, DoctorFinishActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void recyclerOnDestroy() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_doctor_finish;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Uses the same color as the title bar background set in initTopBar, so the status bar and
        // the title bar look continuous.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_00c691));
        // Finishing after the launch closes this page instead of leaving it beneath the home
        // screen.
        mButton.setOnClickListener(view -> {
            MainActivity.launch(this);
            finish();
        });
    }

    @Override
    public void initTopBar() {
        mTitleBar.setTitleColor(getResources().getColor(R.color.color_fff));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.color_00c691));
        mTitleBar.setTitleText(getResources().getString(R.string.doctor_check));
        // Unlike the bottom button, the back arrow opens MainActivity without calling finish, so
        // this page stays open underneath.
        mTitleBar.setOnLeftImageListener(view -> MainActivity.launch(this));
    }
}
