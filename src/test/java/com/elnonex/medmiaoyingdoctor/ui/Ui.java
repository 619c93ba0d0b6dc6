/*
 * Static helpers for screen tests: run the main looper until a condition holds, set the network
 * state, read toasts and view text, tap and report what opened, log in through ApiMethod, and save
 * a screenshot. They rely on Robolectric's paused main looper, whose clock only moves when idled,
 * and on the shadow application's queue of started activities. Ui.login must run before a screen
 * is built so its first requests carry the session cookie.
 */
package com.elnonex.medmiaoyingdoctor.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.internal.DebouncingOnClickListener;

import com.elnonex.medmiaoyingdoctor.api.ApiMethod;
import com.elnonex.medmiaoyingdoctor.api.ApiRecorder;
import com.elnonex.medmiaoyingdoctor.utils.PreferencesUtils;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Test helpers for the screens: run the main looper (clock included) until a result shows, read toasts, log in a session, screenshots. */
public final class Ui {

    /**
     * Each round moves the looper clock on 20 ms and sleeps 20 ms of real time, so delayed posts
     * and answers from background network threads both get to run. A task delayed 500 ms needs
     * about 25 rounds; after 10 s of real time the assert fails with "timed out".
     */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * ButterKnife drops every tap after one until the main looper runs its re-enable task; a test that ended
     * before that leaves taps off (the flag is static): turn them back on.
     */
    public static void enableTaps() throws Exception {
        // Reflection is used because the flag is a private static field; setting it on null works
        // because it belongs to the class, not to an instance.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** The device's network: connected Wi-Fi, or none. */
    public static void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Disconnected still installs a network info object, just in the DISCONNECTED state;
        // ApiLayerTest instead sets no network info at all.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Null when no toast has been shown yet; otherwise the text of the latest toast's message
        // view.
        return t == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps (and lets ButterKnife re-enable taps); returns what opened, "class URL", or null. */
    public static String tap(View v) {
        // Idling runs ButterKnife's re-enable task and any activity start the click posted. A
        // started activity without a WEB_URL extra gives "ClassName null".
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = nextStarted();
        return intent == null ? null : intent.getComponent().getShortClassName() + " " + intent.getStringExtra("WEB_URL");
    }

    /**
     * Takes the entry off the application's queue, so the same start is never reported twice.
     */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String text(View root, int id) {
        // Fails with an exception if the id is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs this doctor in through the app's own API call (the cookie jar keeps the session) and saves the token. */
    public static void login(String mobile) {
        // Always uses the password "abc123", so only accounts registered with it can be logged in
        // this way.
        ApiRecorder r = new ApiRecorder();
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", "abc123");
        ApiMethod.login(r, map, "login");
        idleUntil(() -> r.event != null);
        // Expects a successful answer whose data carries a token, which loginByToken flows later
        // read from preferences.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "token", r.data().get("token").getAsString());
    }

    /** Draws the activity's window (GraphicsMode NATIVE) to /tmp/screens-NAME.png. */
    public static void shot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // A window not laid out yet has width and height 0, so the bitmap is at least 320 by 480.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 320), Math.max(decor.getHeight(), 480), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Each run overwrites the file of the same name.
        try (FileOutputStream out = new FileOutputStream("/tmp/screens-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
