/*
 * Entry screen of the identity flow: its button opens DoctorBaseInfoActivity, and its back arrow
 * leaves the flow for the main screen. Leaving finishes this screen, launches MainActivity and
 * posts a sticky LoginSuccessEvent, so a subscriber that registers after the post still receives
 * it.
 */
package com.elnonex.medmiaoyingdoctor.ui.identity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.widget.Button;

import butterknife.BindView;

import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.base.BaseActivity;
import com.elnonex.medmiaoyingdoctor.event.LoginSuccessEvent;
import com.elnonex.medmiaoyingdoctor.ui.home.activity.MainActivity;
import com.elnonex.medmiaoyingdoctor.widget.NormalTitleBar;

import org.greenrobot.eventbus.EventBus;

public class IdentityActivity extends BaseActivity {

    @BindView(R.id.ntb)
    NormalTitleBar mTitleBar;
    @BindView(R.id.btn_identity)
    Button mBtn;

    public static void launch(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, IdentityActivity.class);
        baseActivity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_identity;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // This screen is not finished here, so it stays on the back stack beneath the base-info
        // form.
        mBtn.setOnClickListener(view -> DoctorBaseInfoActivity.launch(IdentityActivity.this));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void initTopBar() {
        mTitleBar.setTitleColor(getResources().getColor(R.color.color_fff));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.color_171914));
        mTitleBar.setLeftImageSrc(R.drawable.arrow_left);
        mTitleBar.setTitleText(getResources().getString(R.string.doctor_identity));
        // The back arrow does more than close the screen: it also starts MainActivity, so backing
        // out lands on the main screen.
        mTitleBar.setOnLeftImageListener(view -> {
            finish();
            MainActivity.launch(IdentityActivity.this);
            EventBus.getDefault().postSticky(new LoginSuccessEvent());
        });
    }


    @Override
    protected void recyclerOnDestroy() {

    }
}
