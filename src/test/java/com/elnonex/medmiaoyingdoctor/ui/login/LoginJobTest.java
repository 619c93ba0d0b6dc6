/*
 * Exercises the login screen against the shared backend. A valid login must store the HTTP token
 * and mobile, save and apply the IM account, and open the main screen. Empty fields and a wrong
 * password must only show a toast and leave the screen open. submit fills both fields and taps
 * login on the screen built for each test.
 */
package com.elnonex.medmiaoyingdoctor.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.elnonex.medmiaoyingdoctor.BackendTestRunner;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.im.ImCache;
import com.elnonex.medmiaoyingdoctor.im.preference.Preferences;
import com.elnonex.medmiaoyingdoctor.ui.Ui;
import com.elnonex.medmiaoyingdoctor.ui.home.activity.MainActivity;
import com.elnonex.medmiaoyingdoctor.utils.PreferencesUtils;
import com.netease.nimlib.sdk.msg.NimCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(BackendTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance per test, so each test gets a fresh, resumed login screen.
     */
    private final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

    private void submit(String mobile, String password) throws Exception {
        Ui.enableTaps();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // Idling after the text is set and before the tap lets the screen accept the click instead
        // of dropping it.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void login_savesTokenAndImLoginThenOpensMain() throws Exception {
        Ui.shot(activity, "login");
        submit("13800000001", "abc123");
        Ui.idleUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The token is checked only by its length of 32 characters, since its value comes from the
        // server.
        assertEquals(32, PreferencesUtils.getString(ctx, "token").length());
        assertEquals("13800000001", PreferencesUtils.getString(ctx, "mobile"));
        assertEquals("doc1001", Preferences.getUserAccount());
        assertEquals("im-token-1001", Preferences.getUserToken());
        assertEquals("doc1001", ImCache.getAccount());
        assertEquals("doc1001", NimCloud.account());
    }

    @Test
    public void login_emptyFieldOrWrongPasswordShowsAToastAndStays() throws Exception {
        submit("", "abc123");
        assertEquals("请输入手机号", Ui.toast());
        submit("13800000001", "");
        assertEquals("请输入密码", Ui.toast());
        submit("13800000001", "wrong");
        // The wrong-password toast comes after the server answers, so it is waited for; the
        // empty-field toasts are read straight after the tap.
        Ui.idleUntil(() -> "手机号或密码错误".equals(Ui.toast()));
        // A rejected login must leave no token behind, start nothing and keep the screen open.
        assertNull(PreferencesUtils.getString(ctx, "token"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
