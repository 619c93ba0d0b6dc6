/*
 * Shows the outcome of an identity review. The launch extra "type" picks the visible panel, the
 * button text, the button target and the title. launch stores the type in the Intent, and
 * initViews reads it into mType and toggles the in-review and failed layouts. The click listener
 * and initTopBar read mType later, so they depend on initViews having set it.
 */
package com.elnonex.medmiaoyingdoctor.ui.identity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.base.BaseActivity;
import com.elnonex.medmiaoyingdoctor.ui.home.activity.MainActivity;
import com.elnonex.medmiaoyingdoctor.widget.NormalTitleBar;
import com.jaeger.library.StatusBarUtil;

/**
 * 类描述：审核结果页
 */
public class CheckResultActivity extends BaseActivity {

    /**
     * 普通标题栏
     */
    @BindView(R.id.ntb)
    NormalTitleBar mTitleBar;

    /**
     * 审核中
     */
    @BindView(R.id.ll_check_ing)
    LinearLayout mChecking;

    /**
     * 审核失败
     */
    @BindView(R.id.ll_check_fail)
    LinearLayout mCheckFailed;

    /**
     * 底部按钮
     */
    @BindView(R.id.btn)
    Button mButton;

    /**
     * 通用跳转
     *
     * @param activity 当前activity
     * @param type     0：审核中，1：审核失败
     */
    public static void launch(BaseActivity activity, int type) {
        Intent intent = new Intent(activity, CheckResultActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void recyclerOnDestroy() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_finish;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_00c691));

        if (getIntent() != null) {
            // A missing extra yields 0, so the page falls back to the in-review state.
            mType = getIntent().getIntExtra("type", 0);
        }

        // Only 0 means in review; any other value, not just 1, shows the failed panel and the
        // resubmit text.
        if (mType == 0) {
            mButton.setText(getResources().getString(R.string.back_home));
            mChecking.setVisibility(View.VISIBLE);
            mCheckFailed.setVisibility(View.GONE);
        } else {
            mButton.setText(getResources().getString(R.string.refuse_commit));
            mChecking.setVisibility(View.GONE);
            mCheckFailed.setVisibility(View.VISIBLE);
        }

        initListener();

    }

    private int mType; // 类型：0——审核中，1——审核失败

    private void initListener() {
        // This activity is not finished here, so it stays on the back stack. Type 0 goes home;
        // otherwise the doctor is sent back to fill in the base info form again.
        mButton.setOnClickListener(view -> {
            if (mType == 0) {
                MainActivity.launch(this);
            } else {
                DoctorBaseInfoActivity.launch(this);
            }
        });
    }

    @Override
    public void initTopBar() {
        mTitleBar.setTitleColor(getResources().getColor(R.color.color_fff));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.color_00c691));

        // Uses mType, so the title matches the launch type only if initViews has already run.
        mTitleBar.setTitleText(mType == 0 ? getResources().getString(R.string.check_result)
                : getResources().getString(R.string.result));
        mTitleBar.setOnLeftImageListener(view -> finish());
    }
}
