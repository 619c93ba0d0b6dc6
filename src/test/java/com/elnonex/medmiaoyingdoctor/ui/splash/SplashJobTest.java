/*
 * Covers app start and the splash screen. The application must set up the HTTP service and log in
 * to IM with a saved account. The splash must wait about three seconds, then open login or main
 * depending on whether a token is saved.
 */
package com.elnonex.medmiaoyingdoctor.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.elnonex.medmiaoyingdoctor.BackendTestRunner;
import com.elnonex.medmiaoyingdoctor.DoctorApplication;
import com.elnonex.medmiaoyingdoctor.api.ApiClient;
import com.elnonex.medmiaoyingdoctor.im.ImCache;
import com.elnonex.medmiaoyingdoctor.im.preference.Preferences;
import com.elnonex.medmiaoyingdoctor.ui.Ui;
import com.elnonex.medmiaoyingdoctor.ui.home.activity.MainActivity;
import com.elnonex.medmiaoyingdoctor.ui.login.LoginActivity;
import com.elnonex.medmiaoyingdoctor.utils.PreferencesUtils;
import com.netease.nimlib.sdk.msg.NimCloud;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(BackendTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashJobTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void appStart_setsUpHttpAndLogsInToImWithTheSavedLogin() {
        DoctorApplication app = (DoctorApplication) ctx;
        assertEquals(app, DoctorApplication.getApplication());
        assertNotNull(ApiClient.sApiCommonService);
        Preferences.saveUserAccount("Doc1001");
        Preferences.saveUserToken("im-token-1001");
        // onCreate is run again after saving a mixed-case account: the local cache holds it
        // lowercased, while the IM login receives it as saved.
        app.onCreate();
        assertEquals("doc1001", ImCache.getAccount());
        assertEquals("Doc1001", NimCloud.account());
    }

    private String splashOpens() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing has started by 2.9 s and something has by 3.2 s, which brackets the splash
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(Ui.nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Ui.shot(splash, "splash");
        return Ui.nextStarted().getComponent().getClassName();
    }

    @Test
    public void splash_opensLoginWithoutTokenAndMainWithOne() throws Exception {
        assertEquals(LoginActivity.class.getName(), splashOpens());
        // After a token is stored, a new splash must open main instead of login.
        PreferencesUtils.putString(ctx, "token", "t1");
        assertEquals(MainActivity.class.getName(), splashOpens());
    }
}
