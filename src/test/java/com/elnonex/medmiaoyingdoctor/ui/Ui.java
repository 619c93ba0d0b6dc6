package com.elnonex.medmiaoyingdoctor.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elnonex.baselib.api.IBaseApi;
import com.elnonex.baselib.api.bean.BaseResponse;
import com.elnonex.medmiaoyingdoctor.api.ApiMethod;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test helpers for the screens: run the main looper (clock included) until a result shows, read toasts, log in a session, screenshots. */
public final class Ui {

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

    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens a backend session for this doctor through the app's own API call (the cookie jar keeps it). */
    public static BaseResponse login(String mobile) {
        BaseResponse[] got = new BaseResponse[1];
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", "abc123");
        ApiMethod.login(new IBaseApi() {
            public void onNetError(String msg) { throw new AssertionError(msg); }
            public void onSessionOutOfDate() { }
            public void onNext(BaseResponse r) { got[0] = r; }
            public void onBizError(BaseResponse r) { got[0] = r; }
        }, map, "login");
        idleUntil(() -> got[0] != null);
        return got[0];
    }

    /** Draws the activity's window (GraphicsMode NATIVE) to /tmp/screens-NAME.png. */
    public static void shot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 320), Math.max(decor.getHeight(), 480), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("/tmp/screens-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
