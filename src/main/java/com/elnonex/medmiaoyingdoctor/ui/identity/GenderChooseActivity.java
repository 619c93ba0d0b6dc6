/*
 * Lets the user pick either a gender or a professional title and hands the choice back through an
 * event rather than an activity result. The "type" extra decides which group is shown: 0 shows the
 * gender options, and any other value shows the four title options with a matching title bar text.
 * A tap on any option takes that view's displayed text, posts it in a ChooseGenderEvent on the
 * default EventBus, and closes the screen. The subscriber therefore receives the text exactly as
 * the layout shows it.
 */
package com.elnonex.medmiaoyingdoctor.ui.identity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.base.BaseActivity;
import com.elnonex.medmiaoyingdoctor.event.ChooseGenderEvent;
import com.elnonex.medmiaoyingdoctor.widget.NormalTitleBar;
import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择性别或职称
 */
public class GenderChooseActivity extends BaseActivity {

    @BindView(R.id.ntb)
    NormalTitleBar mTitleBar;


    @BindView(R.id.tv_man)
    TextView mMan;
    @BindView(R.id.tv_woman)
    TextView mWoman;
    @BindView(R.id.ll_gender)
    LinearLayout mGenderLayout;
    @BindView(R.id.ll_title)
    LinearLayout mTitleLayout;
    @BindView(R.id.tv_doctor_one)
    TextView mDocOne;
    @BindView(R.id.tv_doctor_two)
    TextView mDocTwo;
    @BindView(R.id.tv_doctor_three)
    TextView mDocThree;
    @BindView(R.id.tv_doctor_four)
    TextView mDocFour;


    /**
     * An absent extra reads as 0, so the gender group is the default.
     */
    private int mType;
    private String mResult;


    public static void launch(BaseActivity baseActivity, int type) {
        Intent intent = new Intent(baseActivity, GenderChooseActivity.class);
        intent.putExtra("type", type);
        baseActivity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gender_choose;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_00c691));
        if (getIntent() != null) {
            mType = getIntent().getIntExtra("type", 0);
        }

        // Exactly one of the two option groups is visible, so only that group's taps can reach
        // onViewClicked.
        if (mType == 0) {
            mGenderLayout.setVisibility(View.VISIBLE);
            mTitleLayout.setVisibility(View.GONE);
        } else {
            mGenderLayout.setVisibility(View.GONE);
            mTitleLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void initTopBar() {
        mTitleBar.setTitleColor(getResources().getColor(R.color.color_fff));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.color_00c691));
        // The title bar follows the same rule as the visible group: 0 shows the gender title, and
        // any other value shows the title-rank title.
        mTitleBar.setTitleText(mType == 0 ? "性别" : "职称");
        // Going back posts no event, so the subscriber hears nothing when the user leaves without
        // choosing.
        mTitleBar.setOnLeftImageListener(view -> finish());

    }


    @Override
    protected void recyclerOnDestroy() {

    }


    @OnClick({R.id.tv_man, R.id.tv_woman, R.id.tv_doctor_one, R.id.tv_doctor_two, R.id.tv_doctor_three, R.id.tv_doctor_four})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_man:
                mResult = mMan.getText().toString();
                break;
            case R.id.tv_woman:
                mResult = mWoman.getText().toString();
                break;
            case R.id.tv_doctor_one:
                mResult = mDocOne.getText().toString();
                break;
            case R.id.tv_doctor_two:
                mResult = mDocTwo.getText().toString();
                break;
            case R.id.tv_doctor_three:
                mResult = mDocThree.getText().toString();
                break;
            case R.id.tv_doctor_four:
                mResult = mDocFour.getText().toString();
                break;
            default:
                break;
        }
        // Each bound option sets mResult before this post, and the screen finishes right after, so
        // each visit delivers at most one choice.
        EventBus.getDefault().post(new ChooseGenderEvent(mResult));
        finish();
    }
}
