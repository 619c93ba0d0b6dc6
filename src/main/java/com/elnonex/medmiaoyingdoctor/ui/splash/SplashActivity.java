/*
 * Shows the launch screen for about three seconds, then routes the user by stored login state.
 * initViews starts a single CountDownTimer. When it finishes, goNext reads the saved "token"
 * preference and opens LoginActivity or MainActivity. onDestroy cancels the timer, so leaving
 * early stops the routing.
 */
package com.elnonex.medmiaoyingdoctor.ui.splash;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.base.BaseActivity;
import com.elnonex.medmiaoyingdoctor.ui.home.activity.MainActivity;
import com.elnonex.medmiaoyingdoctor.ui.login.LoginActivity;
import com.elnonex.medmiaoyingdoctor.utils.PreferencesUtils;

/**
 *  启动页
 */
public class SplashActivity extends BaseActivity {

    private MyCountDown countDown;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        countDown();
    }

    @Override
    public void initTopBar() {

    }

    @Override
    protected void recyclerOnDestroy() {

    }

    private void countDown() {
        if (countDown == null) {
            // The timer runs 3 * 1000 + 50 = 3050 ms with 1000 ms ticks, but only onFinish does
            // work, so the ticks are ignored. It is created once and reused if countDown runs
            // again.
            countDown = new MyCountDown(3 * 1000 + 50, 1000);
        }
        countDown.start();
    }

    private void releaseCount() {
        if (countDown != null) {
            countDown.cancel();
            // Clearing the field lets a later countDown() build a fresh timer instead of
            // restarting the cancelled one.
            countDown = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCount();
    }


    class MyCountDown extends CountDownTimer {
        public MyCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            goNext();
        }
    }

    private void goNext() {
        String token = PreferencesUtils.getString(this, "token");
        // isEmpty treats both a missing (null) and an empty token as logged out, which leads to
        // the login page.
        if (TextUtils.isEmpty(token)) {
            LoginActivity.launch(this);
        } else {
            MainActivity.launch(this);
        }
    }
}
