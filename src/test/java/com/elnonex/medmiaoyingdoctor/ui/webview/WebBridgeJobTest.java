/*
 * Drives the app's web screen through its JS bridge the way a page would, by calling
 * DWebView.callFromPage, and checks the "callback(json)" scripts the bridge delivers back. Every
 * test first runs openPage, which logs in, launches WebActivity from a plain host activity and
 * finds the DWebView in its window. Screens the app starts for a result (camera, crop, album
 * picker) are built by the test and driven by clicks, and answer hands their results back to
 * WebActivity. onlyReply asserts that exactly one script came back, so a call that replies twice
 * fails as surely as one that never replies.
 */
package com.elnonex.medmiaoyingdoctor.ui.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.elnonex.backend.BackendServer;
import com.elnonex.medmiaoyingdoctor.BackendTestRunner;
import com.elnonex.medmiaoyingdoctor.ui.Ui;
import com.elnonex.medmiaoyingdoctor.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.DWebView;

/** A web page's JS calls, made through DWebView's dispatch as the page makes them, and their replies. */
@RunWith(BackendTestRunner.class)
public class WebBridgeJobTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private WebActivity web;
    private DWebView page;

    private void openPage() {
        Ui.login("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.launch(host, "https://h5.example/patient", "pat2001", "3001");
        web = Robolectric.buildActivity(WebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        page = find(web.getWindow().getDecorView());
    }

    private static DWebView find(View v) {
        // A WebView is itself a ViewGroup, so a DWebView's children are searched before it is
        // tested; the first match in depth-first order wins, and null means none was found.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DWebView d = find(((ViewGroup) v).getChildAt(i));
            if (d != null) return d;
        }
        return v instanceof DWebView ? (DWebView) v : null;
    }

    /** The value the page's callback got, after the app has had time to reply more than once. */
    private String onlyReply(String callback) throws Exception {
        // Waits for the first reply, then sleeps and drains the main looper, so that a second
        // reply posted from another thread is also counted before the size check.
        Ui.idleUntil(() -> !page.getDeliveredScripts().isEmpty());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scripts = page.getDeliveredScripts();
        assertEquals(1, scripts.size());
        String s = scripts.get(0);
        assertEquals(callback + "(", s.substring(0, callback.length() + 1));
        // Strips "callback(" and the final ")" and wraps the rest in brackets so that any JSON
        // value parses; for example "onAlert("1")" leaves "1" in quotes, which parses as ["1"] and
        // gives 1 as a string.
        return new JSONArray("[" + s.substring(callback.length() + 1, s.length() - 1) + "]").getString(0);
    }

    private static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    private static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches every view whose text contains the given text, ignoring case;
        // the first match is clicked, and no match makes get(0) throw.
        found.get(0).performClick();
    }

    /** Hands the screen started for a result (run by the test) its own result. */
    private void answer(Activity screen) {
        // Consumes the request that started the screen, so the result reaches WebActivity for that
        // request; call this only after the screen has set its result, as the tests do after
        // clicking its button.
        ShadowActivity.IntentForResult req = shadowOf(web).getNextStartedActivityForResult();
        shadowOf(web).receiveResult(req.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static byte[] stored(String url) {
        byte[] b = BackendServer.shared().file(url);
        assertNotNull(url, b);
        return b;
    }

    @Test
    public void cameraPhoto_isCroppedUploadedAndItsServerPathReplied() throws Exception {
        openPage();
        // The grants and the registered capture activity let an ACTION_IMAGE_CAPTURE intent
        // resolve, so the app can start the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "device.camera";
        camera.activityInfo.name = "device.camera.Capture";
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        // type 1 with limit 1 leads to the camera capture request read below; the idle gives the
        // app time to start it.
        page.callFromPage("getImage", "{\"data\":{\"type\":1,\"limit\":1}}", "onImages");
        shadowOf(Looper.getMainLooper()).idle();
        // the camera app writes its 80x40 photo where the media store keeps the output uri
        ShadowActivity.IntentForResult shot = shadowOf(web).getNextStartedActivityForResult();
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (Cursor c = ctx.getContentResolver().query(out, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            File f = new File(c.getString(0));
            f.getParentFile().mkdirs();
            Bitmap photo = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.YELLOW);
            try (FileOutputStream os = new FileOutputStream(f)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
        }
        // RESULT_OK with no data intent, because the photo already sits at the output uri, as a
        // camera app leaves it.
        shadowOf(web).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // peek leaves the crop request in place, so answer can consume it once the crop screen has
        // set its result.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, shadowOf(web).peekNextStartedActivityForResult().intent).setup().get();
        click(crop, "完成");
        answer(crop);

        String[] paths = new Gson().fromJson(onlyReply("onImages"), String[].class);
        assertEquals(1, paths.length);
        byte[] up = stored(paths[0]);
        Bitmap cropped = BitmapFactory.decodeByteArray(up, 0, up.length);
        // An 80x40 photo comes back 40x40, a square as large as its shorter side.
        assertEquals(40, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
    }

    /** Picks these album pictures for the page (an "empty" one is a 0-byte file) and returns the file names replied. */
    private String[] batch(String... names) throws Exception {
        openPage();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // type 0 leads to the album picker; the files are written after the call but before the
        // picker screen is built and set up.
        page.callFromPage("getImage", "{\"data\":{\"type\":0,\"limit\":3}}", "onImages");
        for (String n : names) {
            Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            try (FileOutputStream os = new FileOutputStream(new File(dir, n))) {
                if (!n.startsWith("empty")) b.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
        }
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, shadowOf(web).peekNextStartedActivityForResult().intent).setup().get();
        for (String n : names) {
            ((CheckBox) picker.getWindow().getDecorView().findViewWithTag(new File(dir, n).getAbsolutePath())).setChecked(true);
        }
        // The button counts the checked pictures against the limit of 3, for example "使用(2/3)" for
        // two names.
        click(picker, "使用(" + names.length + "/3)");
        answer(picker);

        String[] paths = new Gson().fromJson(onlyReply("onImages"), String[].class);
        String[] got = new String[paths.length];
        for (int i = 0; i < paths.length; i++) {
            stored(paths[i]);
            // Each replied path must be held by the backend; the test takes the part after the
            // last '-' as the picked file's name, so "…-b1.png" gives "b1.png".
            got[i] = paths[i].substring(paths[i].lastIndexOf('-') + 1);
        }
        // Sorting makes the result independent of the order of the paths in the reply.
        java.util.Arrays.sort(got);
        return got;
    }

    @Test
    public void imageBatch_repliesOnceWithEveryUploadedPath() throws Exception {
        assertArrayEquals(new String[]{"b1.png", "b2.png", "b3.png"}, batch("b1.png", "b2.png", "b3.png"));
    }

    @Test
    public void imageBatchWithAFailedUpload_repliesOnceWithTheOthers() throws Exception {
        // The 0-byte picture is missing from the one reply while the other picture is still sent,
        // and a toast with the text below is shown.
        assertArrayEquals(new String[]{"c1.png"}, batch("c1.png", "empty.png"));
        assertEquals("请选择文件", Ui.toast());
    }

    @Test
    public void alertRepliesTheTappedButton_tokenInfoRepliesTheToken() throws Exception {
        openPage();
        page.callFromPage("showAlert", "{\"content\":\"确定吗？\",\"cancelText\":\"取消\",\"confirmText\":\"继续\"}", "onAlert");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续");
        assertEquals("1", onlyReply("onAlert"));
        page.callFromPage("getTokenInfo", "{}", "onToken");
        Ui.idleUntil(() -> page.getDeliveredScripts().size() == 2);
        String token = page.getDeliveredScripts().get(1);
        // 8 is the length of "onToken(", so the substring is the reply's JSON value; the stored
        // token comes back inside a JSON object text.
        assertEquals("{\"token\":\"" + PreferencesUtils.getString(ctx, "token") + "\"}", new JSONArray("[" + token.substring(8, token.length() - 1) + "]").getString(0));
    }

    @Test
    public void dispatch_syncReturnAndAsyncReply_giveTheKeptSessionCookie() throws Exception {
        openPage();
        String cookie = PreferencesUtils.getString(ctx, "bujiang_session_id");
        // 19 is the length of "bujiang_session_id=", so the stored value is a whole cookie pair.
        assertEquals("bujiang_session_id=", cookie.substring(0, 19));
        // With no callback, only the sync result counts: code 0, with the cookie as data.
        assertEquals("{\"code\":0,\"data\":\"" + cookie + "\"}", page.callFromPage("synSessionId", "{}", null));
        page.callFromPage("asynSessionId", "{}", "onSession");
        assertEquals(cookie, onlyReply("onSession"));
    }

    @Test
    public void networkInfo_reportsWifiAsWifi_andAnswersTypeZeroOnly() throws Exception {
        openPage();
        Ui.network(true);
        page.callFromPage("getNetworkInfo", "{\"type\":1}", "onOther");
        // The type 1 call comes first, yet onlyReply("onNet") sees exactly one script, so type 1
        // must deliver nothing.
        page.callFromPage("getNetworkInfo", "{\"type\":0}", "onNet");
        assertEquals("{\"networkAvailable\":\"true\",\"networkType\":\"WIFI\"}", onlyReply("onNet"));
    }
}
