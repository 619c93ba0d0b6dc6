/*
 * Takes the Mine tab's BaseFragment out of a real MainActivity and tests its helpers directly: the
 * double-tap guard, what a loginByToken business error or success starts, and how a network error
 * ends the loading dialog. Started activities are read from the application's queue, so the ones
 * queued by setup are cleared first.
 */
package com.elnonex.medmiaoyingdoctor.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elnonex.baselib.api.bean.BaseResponse;
import com.elnonex.medmiaoyingdoctor.BackendTestRunner;
import com.elnonex.medmiaoyingdoctor.ui.Ui;
import com.elnonex.medmiaoyingdoctor.ui.home.activity.MainActivity;
import com.elnonex.medmiaoyingdoctor.ui.login.LoginActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** BaseFragment's helpers, on the Mine tab of the main screen. */
@RunWith(BackendTestRunner.class)
public class BaseFragmentTest {

    /**
     * Takes the next started activity off the queue, so each call sees a new one, or null when
     * nothing was started.
     */
    private static String started() {
        Intent i = Ui.nextStarted();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void fastClickLoginByTokenRepliesAndLoading() throws Exception {
        Ui.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseFragment fragment = (BaseFragment) main.getSupportFragmentManager().findFragmentByTag("mine");
        // Drops the activities queued while the main screen was set up, so started() only sees
        // what the fragment starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // accepted at t, rejected at t+1500, accepted at t+2100
        assertFalse(fragment.fastClick());
        Thread.sleep(1500);
        assertTrue(fragment.fastClick());
        Thread.sleep(600);
        assertFalse(fragment.fastClick());

        BaseResponse r = new Gson().fromJson("{\"code\":0,\"message\":\"登录已失效\"}", BaseResponse.class);
        r.setApiName("loginByToken");
        fragment.onBizError(r);
        assertEquals("登录已失效", Ui.toast());
        // A loginByToken business error shows the server's message and sends the user to the login
        // screen.
        assertEquals(LoginActivity.class.getName(), started());
        fragment.onBizError(r);
        // A repeat right after it starts nothing, and the one after that opens the login screen
        // again.
        assertNull(started());
        fragment.onBizError(r);
        assertEquals(LoginActivity.class.getName(), started());
        fragment.onNext(r);
        // A successful loginByToken answer opens the main screen.
        assertEquals(MainActivity.class.getName(), started());

        fragment.showLoadingView();
        assertTrue(fragment.loadingDialog.isShowing());
        fragment.onNetError("网络连接失败");
        // A network error dismisses the dialog and clears the field, then shows the message as a
        // toast.
        assertNull(fragment.loadingDialog);
        assertEquals("网络连接失败", Ui.toast());
    }
}
