/*
 * Drives the app's ApiMethod calls and the settings screen against the shared BackendServer, and
 * uses ApiRecorder to check where each answer was routed. Every call blocks in ApiRecorder.await
 * until the main looper delivers an answer, so a test reads the outcome straight after the call.
 * The static helpers form, login and doctorInfo are reused by ApiLayerTest. Registered doctors,
 * codes and sessions live in the one server across tests, so newDoctor and the register test scan
 * for a mobile number the server does not know yet instead of assuming an empty server.
 */
package com.elnonex.medmiaoyingdoctor.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elnonex.backend.BackendServer;
import com.elnonex.medmiaoyingdoctor.BackendTestRunner;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.ui.Ui;
import com.elnonex.medmiaoyingdoctor.ui.home.activity.MainActivity;
import com.elnonex.medmiaoyingdoctor.ui.login.LoginActivity;
import com.elnonex.medmiaoyingdoctor.ui.mine.SettingActivity;
import com.elnonex.medmiaoyingdoctor.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** The API calls run against the backend stand-in, through ApiMethod or the screen that calls it. */
@RunWith(BackendTestRunner.class)
public class ApiJobsTest {
    /**
     * One server instance shared by every test class, used to read back sent codes and the last
     * request and to end all sessions.
     */
    static final BackendServer SERVER = BackendServer.shared();
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Takes alternating keys and values, so form("mobile", "1", "password", "p") gives {mobile=1,
     * password=p}. An odd count throws at kv[i + 1], and a repeated key keeps its last value.
     */
    static HashMap<String, String> form(String... kv) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /**
     * Returns the recorder after the answer arrived without asserting anything: "next" on success,
     * "biz" for a rejected password, as the reset test checks.
     */
    static ApiRecorder login(String mobile, String password) throws Exception {
        ApiRecorder r = new ApiRecorder();
        ApiMethod.login(r, form("mobile", mobile, "password", password), ApiNames.LOGIN);
        r.await();
        return r;
    }

    /**
     * Gives "session" when no valid session cookie is sent and "next" with the doctor's data
     * otherwise.
     */
    static ApiRecorder doctorInfo() throws Exception {
        ApiRecorder r = new ApiRecorder();
        ApiMethod.getDoctorInfo(r, ApiNames.GETDOCTORINFO);
        r.await();
        return r;
    }

    /**
     * Asserts the send succeeded, then reads the code the server recorded for this number, so
     * tests never need to know how codes are made.
     */
    private String sendCode(String mobile) throws Exception {
        ApiRecorder r = new ApiRecorder();
        ApiMethod.sendCode(r, form("mobile", mobile), ApiNames.SENDCODE);
        assertEquals("next", r.await());
        return SERVER.lastCode(mobile);
    }

    /** Registers a new doctor with password "pw1234" and logs in; returns the mobile. */
    private String newDoctor() throws Exception {
        // Tries 13900000000 first, then "139" plus i padded to eight digits (i = 1 gives
        // 13900000001), and keeps the first number the server returns no doctor for.
        String mobile = "13900000000";
        for (int i = 1; SERVER.doctor(mobile) != null; i++) {
            mobile = String.format("139%08d", i);
        }
        ApiRecorder r = new ApiRecorder();
        // sendCode runs while the arguments are built, before register is called, so the code sent
        // with the registration is the one just issued.
        ApiMethod.register(r, form("mobile", mobile, "password", "pw1234", "code", sendCode(mobile)), ApiNames.REGISTER);
        assertEquals("next", r.await());
        // Logging in afterwards leaves the session cookie stored for the calls the test makes
        // next.
        assertEquals("next", login(mobile, "pw1234").event);
        return mobile;
    }

    /**
     * Starting the next screen waits on a network answer posted to the main looper, so this polls
     * up to 400 times at 10 ms (about 4 s). It returns null on timeout, and the callers'
     * getComponent then fails the test.
     */
    private Intent nextStarted(SettingActivity activity) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 400 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void sessionCookie_isKeptAndSentBack() throws Exception {
        // No login has happened in this test yet, so the server answers that the session is out of
        // date.
        assertEquals("session", doctorInfo().event);
        assertEquals("next", login("13800000001", "abc123").event);
        // The stored value holds the whole cookie pair, name included, and not just the id.
        assertTrue(PreferencesUtils.getString(ctx, "bujiang_session_id").startsWith("bujiang_session_id="));
        ApiRecorder me = doctorInfo();
        assertEquals("next", me.event);
        // The name comes from the account that logged in, which shows the cookie was sent back.
        assertEquals("王明", me.data().get("name").getAsString());
    }

    @Test
    public void loginByToken_reopensTheSessionAfterItEnds() throws Exception {
        Ui.login("13800000001");
        // Only the server-side sessions end; the token that Ui.login saved stays valid.
        SERVER.expireSessions();
        assertEquals("session", doctorInfo().event);

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A valid token opens the session again and leads to the main screen; the doctorInfo call
        // after it proves the new cookie works.
        activity.loginByToken();
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("next", doctorInfo().event);

        // A token the server does not know sends the user to the login screen instead.
        PreferencesUtils.putString(ctx, "token", "unknown");
        activity.loginByToken();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void logout_fromSettings_endsSessionAndClearsToken() throws Exception {
        newDoctor();
        // A non-empty token is set so the test can see logout clear it.
        PreferencesUtils.putString(ctx, "token", "t");
        String cookie = PreferencesUtils.getString(ctx, "bujiang_session_id");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.login_out).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("", PreferencesUtils.getString(ctx, "token"));
        assertEquals("", PreferencesUtils.getString(ctx, "bujiang_session_id"));

        // Putting the old cookie back still gives "session", so the server ended the session and
        // the app did not just forget it.
        PreferencesUtils.putString(ctx, "bujiang_session_id", cookie);
        assertEquals("session", doctorInfo().event);
    }

    @Test
    public void upload_isStoredAndServedBackAtItsUrl() throws Exception {
        newDoctor();
        // Random(7) is seeded, so the same 5000 bytes are written on every run.
        File file = new File(ctx.getCacheDir(), "licence 1.jpg");
        byte[] bytes = new byte[5000];
        new java.util.Random(7).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        ApiRecorder up = new ApiRecorder();
        ApiMethod.uploadPic(up, MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), file)), ApiNames.UPLOADPIC);
        assertEquals("next", up.await());
        // The answer's data is the stored file's URL; fetching it with a plain stream must give
        // back the exact bytes sent.
        try (InputStream in = new URL(up.response.getData().toString()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void register_sendCode_resetPassword_doctorStatus() throws Exception {
        // Same scan as newDoctor but with the "137" prefix, so the two never pick the same number.
        String mobile = "13700000000";
        for (int i = 1; SERVER.doctor(mobile) != null; i++) {
            mobile = String.format("137%08d", i);
        }
        String code = sendCode(mobile);
        ApiRecorder wrong = new ApiRecorder();
        // Picks a code that is sure to differ from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        ApiMethod.register(wrong, form("mobile", mobile, "password", "pw1", "code", code.equals("000000") ? "111111" : "000000"), ApiNames.REGISTER);
        assertEquals("biz", wrong.await());
        assertEquals("验证码错误", wrong.response.getMessage());
        ApiRecorder reg = new ApiRecorder();
        ApiMethod.register(reg, form("mobile", mobile, "password", "pw1", "code", code), ApiNames.REGISTER);
        assertEquals("next", reg.await());
        assertEquals("next", login(mobile, "pw1").event);
        ApiRecorder status = new ApiRecorder();
        ApiMethod.getDoctorStatusInfo(status, ApiNames.DOCTORSTATUSINFO);
        assertEquals("next", status.await());
        // A newly registered doctor starts in the "wait" status.
        assertEquals("wait", status.data().get("status").getAsString());

        ApiRecorder reset = new ApiRecorder();
        ApiMethod.resetPassWord(reset, form("mobile", mobile, "password", "pw2", "code", sendCode(mobile)), ApiNames.RESETPASSWORD);
        assertEquals("next", reset.await());
        // After the reset the old password is rejected as a business error and only the new one
        // logs in.
        assertEquals("biz", login(mobile, "pw1").event);
        assertEquals("next", login(mobile, "pw2").event);
    }
}
