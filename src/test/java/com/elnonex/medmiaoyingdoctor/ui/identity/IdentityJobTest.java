/*
 * Drives the doctor identity-verification screens end to end under Robolectric, then checks what
 * the shared BackendServer stored. newDoctor registers a fresh account through the real API calls,
 * so each test starts from an unverified doctor. photo, pick and answer write a gallery image,
 * select it, and feed picker and crop results back through the for-result mechanism. click and
 * clickText tap views with the main looper idled. The tests cover the full happy path, a portrait
 * whose upload fails offline, the permission-rationale path, the base-info check order and both
 * outcomes of the check-result screen.
 */
package com.elnonex.medmiaoyingdoctor.ui.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elnonex.backend.BackendServer;
import com.elnonex.medmiaoyingdoctor.BackendTestRunner;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.api.ApiMethod;
import com.elnonex.medmiaoyingdoctor.api.ApiNames;
import com.elnonex.medmiaoyingdoctor.api.ApiRecorder;
import com.elnonex.medmiaoyingdoctor.model.DoctorInfoModel;
import com.elnonex.medmiaoyingdoctor.ui.Ui;
import com.elnonex.medmiaoyingdoctor.ui.home.activity.MainActivity;
import com.elnonex.medmiaoyingdoctor.utils.PreferencesUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/** Identity verification, from IdentityActivity to the submitted review and back home. */
@RunWith(BackendTestRunner.class)
public class IdentityJobTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Asserts that the intent targets the expected class before building it, so a wrong navigation
     * fails here with both class names rather than later as a missing view; setup() takes the
     * activity through create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> type, Intent started) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static String newDoctor() throws Exception {
        BackendServer server = BackendServer.shared();
        String mobile = "13700000000";
        // Probes the backend for the first number it does not know: first the base candidate, then
        // 137 followed by i zero-padded to eight digits (i = 12 gives 137 then 00000012), so
        // repeated runs against one backend do not collide.
        for (int i = 1; server.doctor(mobile) != null; i++) {
            mobile = String.format("137%08d", i);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        ApiRecorder code = new ApiRecorder();
        ApiMethod.sendCode(code, map, ApiNames.SENDCODE);
        code.await();
        // The code is read back from the server after await(), so verification needs no SMS; the
        // registration call must then answer "next".
        map.put("code", server.lastCode(mobile));
        map.put("password", "abc123");
        ApiRecorder reg = new ApiRecorder();
        ApiMethod.register(reg, map, ApiNames.REGISTER);
        assertEquals("next", reg.await());
        Ui.login(mobile);
        return mobile;
    }

    private static File photo(String name, int color) throws Exception {
        // mkdirs is needed because the public Pictures directory need not exist in a fresh test
        // filesystem; its result is ignored since the directory may already be there.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name);
        // A small 64x48 solid-colour PNG is enough for picking, cropping and uploading, and each
        // caller passes its own colour.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Opens the host's last screen started for a result, lets act finish it, and hands its result back. */
    private static void answer(Activity host, Class<? extends Activity> type, java.util.function.Consumer<Activity> act) {
        // getNextStartedActivityForResult consumes the queued request, so each call answers the
        // next outstanding one; receiveResult later routes the result to the host's
        // onActivityResult, matched by this same request intent.
        Intent req = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity screen = open(type, req);
        act.accept(screen);
        // The check runs after act, so a screen that never finished, and so never set a final
        // result, fails here instead of handing back a default result.
        assertTrue(screen.isFinishing());
        shadowOf(host).receiveResult(req, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Taps an add button, picks the newest photo in the gallery stand-in and returns it to the host. */
    private static void pick(Activity host, int button, String name, int color) throws Exception {
        // The file is written before the button is tapped so that the picker lists it when it
        // opens; its absolute path is the tag used to find the picker's checkbox.
        File f = photo(name, color);
        click(host, button);
        answer(host, MatisseActivity.class, picker -> {
            ((CheckBox) picker.getWindow().getDecorView().findViewWithTag(f.getAbsolutePath())).setChecked(true);
            // The confirm label includes the selection count, so this lookup depends on the single
            // checkbox set above.
            clickText(picker, "使用(1/1)");
        });
    }

    /** Taps a view; the looper idles before (ButterKnife drops a tap until then) and after (toasts, events). */
    private static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickText(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches on contained text, ignoring case, and the first match wins;
        // when nothing matches, get(0) throws.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void identityVerification_fromIdentityToSubmittedReview() throws Exception {
        String mobile = newDoctor();
        // The phone field on the base-info screen shows this preference; storage permission is
        // granted up front, so the add buttons go straight to the picker and skip the rationale
        // path tested below.
        PreferencesUtils.putString(ctx, "mobile", mobile);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class).setup().get();
        click(identity, R.id.btn_identity);
        // Ui.nextStarted supplies the intent that the previous tap launched, and open checks its
        // target.
        DoctorBaseInfoActivity base = open(DoctorBaseInfoActivity.class, Ui.nextStarted());
        assertEquals(mobile, ((TextView) base.findViewById(R.id.tv_phone)).getText().toString());
        ((EditText) base.findViewById(R.id.et_name)).setText("李华");
        ((EditText) base.findViewById(R.id.et_id_card)).setText("11010519491231002x");
        ((EditText) base.findViewById(R.id.et_first_practice)).setText("市第二医院");
        click(base, R.id.tv_gender);
        // The gender and title choosers are both GenderChooseActivity, opened from plain starts
        // with no result fed back, yet the choices must appear on base, as the asserts below
        // check.
        GenderChooseActivity gender = open(GenderChooseActivity.class, Ui.nextStarted());
        click(gender, R.id.tv_man);
        click(base, R.id.tv_base_title);
        GenderChooseActivity title = open(GenderChooseActivity.class, Ui.nextStarted());
        click(title, R.id.tv_doctor_two);
        assertEquals("男", ((TextView) base.findViewById(R.id.tv_gender)).getText().toString());
        assertEquals("副主任医师", ((TextView) base.findViewById(R.id.tv_base_title)).getText().toString());
        // Only a fully valid form gets past this tap to the licence screen.
        click(base, R.id.btn_next);

        DoctorLicenseInfoActivity license = open(DoctorLicenseInfoActivity.class, Ui.nextStarted());
        // The portrait is picked and then cropped, and the crop result starts its upload;
        // loadingDialog going null marks the end of that upload, so the next pick cannot overlap
        // it.
        pick(license, R.id.head_portrait, "face.png", Color.rgb(230, 120, 40));
        answer(license, UCropActivity.class, crop -> clickText(crop, "完成"));
        Ui.idleUntil(() -> license.loadingDialog == null);

        pick(license, R.id.iv_doctor_license, "licence.png", Color.BLUE);
        // Each licence list reaching one item shows that its photo was accepted; the portrait has
        // no list, hence the dialog wait above.
        Ui.idleUntil(() -> ((RecyclerView) license.findViewById(R.id.rv_license)).getAdapter().getItemCount() == 1);
        pick(license, R.id.iv_seniority_license, "seniority.png", Color.MAGENTA);
        Ui.idleUntil(() -> ((RecyclerView) license.findViewById(R.id.rv_seniority)).getAdapter().getItemCount() == 1);

        click(license, R.id.btn_check);
        // The licence screen finishing marks a completed submission, so the backend record is read
        // only after this point.
        Ui.idleUntil(license::isFinishing);
        // The stored record maps the form's choices to backend values: the man option to "man",
        // the second title option to "deputyDirector", and the review status to "ing".
        JsonObject d = JsonParser.parseString(BackendServer.shared().doctor(mobile)).getAsJsonObject();
        assertEquals("ing", d.get("status").getAsString());
        assertEquals("李华", d.get("name").getAsString());
        assertEquals("man", d.get("sex").getAsString());
        assertEquals("deputyDirector", d.get("rank").getAsString());
        assertEquals("11010519491231002x", d.get("idcard").getAsString());
        // The first entry of each image list must name a file that the server actually holds, not
        // just a non-empty string.
        assertNotNull(BackendServer.shared().file(d.getAsJsonArray("imageList").get(0).getAsString()));
        assertNotNull(BackendServer.shared().file(d.getAsJsonArray("certificateImageList").get(0).getAsString()));
        assertNotNull(BackendServer.shared().file(d.getAsJsonArray("qualificationImageList").get(0).getAsString()));

        // The finish screen is started by the submission, and its back-home button leads to
        // MainActivity.
        DoctorFinishActivity finish = open(DoctorFinishActivity.class, Ui.nextStarted());
        click(finish, R.id.btn_back_home);
        assertEquals(MainActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
    }

    @Test
    public void portraitWhoseUploadFailed_isNotSubmittedAsALocalPath() throws Exception {
        String mobile = newDoctor();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DoctorInfoModel model = new DoctorInfoModel();
        model.setName("李华");
        model.setMobile(mobile);
        Intent in = new Intent(ctx, DoctorLicenseInfoActivity.class).putExtra("DoctorInfoModel", model);
        // The licence screen is started directly with a model that carries only a name and mobile,
        // skipping the base-info form.
        DoctorLicenseInfoActivity license = Robolectric.buildActivity(DoctorLicenseInfoActivity.class, in).setup().get();
        // The portrait list is captured before any pick, so the final comparison shows that the
        // failed upload left it unchanged rather than merely free of local paths.
        String portraits = JsonParser.parseString(BackendServer.shared().doctor(mobile)).getAsJsonObject().get("imageList").toString();
        pick(license, R.id.head_portrait, "offline.png", Color.GREEN);
        // The network drops only after the pick, so only the upload triggered by the crop fails;
        // it is restored before submitting so that the submission itself goes through.
        Ui.network(false);
        answer(license, UCropActivity.class, crop -> clickText(crop, "完成"));
        // This wait relies on the dialog also clearing after a failed upload; otherwise it would
        // never end.
        Ui.idleUntil(() -> license.loadingDialog == null);
        Ui.network(true);
        click(license, R.id.btn_check);
        Ui.idleUntil(license::isFinishing);
        JsonObject d = JsonParser.parseString(BackendServer.shared().doctor(mobile)).getAsJsonObject();
        assertEquals("ing", d.get("status").getAsString());
        assertEquals(portraits, d.get("imageList").toString());
    }

    @Test
    public void acceptedRationale_picksOnlyOnceThePermissionIsGranted() {
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        DoctorLicenseInfoActivity license = Robolectric.buildActivity(DoctorLicenseInfoActivity.class).setup().get();
        // With the rationale flag set for the storage permission, the tap leads to the rationale
        // dialog, whose positive button is pressed next.
        shadowOf(license.getPackageManager()).setShouldShowRequestPermissionRationale(write, true);
        click(license, R.id.iv_doctor_license);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the rationale alone must not open the picker while the permission is still
        // missing.
        assertEquals(0, pickers(license));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(write);
        // The grant is made first and the callback is delivered by hand with request code 2, so
        // the activity sees both a granted result and a granted check; exactly one picker must
        // follow.
        license.onRequestPermissionsResult(2, new String[]{write}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, pickers(license));
    }

    /** How many picker screens the activity has started for a result since last asked. */
    private static int pickers(Activity a) {
        int n = 0;
        // Intents without a component are skipped instead of dereferenced; because the queue is
        // drained, a call counts only starts made since the previous drain.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            n += r.intent.getComponent() != null && MatisseActivity.class.getName().equals(r.intent.getComponent().getClassName()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void baseInfoForm_showsTheFirstFailingCheck() {
        // The form's phone field is filled from this preference; it is cleared on the view only at
        // the end, to reach the phone check last.
        PreferencesUtils.putString(ctx, "mobile", "13800000009");
        DoctorBaseInfoActivity base = Robolectric.buildActivity(DoctorBaseInfoActivity.class).setup().get();
        // Rows are name, gender text, ID and expected toast. Each row keeps every earlier field
        // valid and breaks one, so the order pins the check order. The last two IDs differ from
        // the valid one only in the final character and in being 16 characters long, and a Latin
        // name fails the same combined check.
        String[][] cases = {
                {"", "男", "11010519491231002X", "姓名不能为空"},
                {"李华", "", "11010519491231002X", "请选择性别"},
                {"李华", "男", "", "身份证号码不能为空"},
                {"Li Hua", "男", "11010519491231002X", "姓名或身份证输入有误"},
                {"李华", "男", "110105194912310021", "姓名或身份证输入有误"},
                {"李华", "男", "1101051949123100", "姓名或身份证输入有误"},
        };
        for (String[] c : cases) {
            ((EditText) base.findViewById(R.id.et_name)).setText(c[0]);
            ((TextView) base.findViewById(R.id.tv_gender)).setText(c[1]);
            ((EditText) base.findViewById(R.id.et_id_card)).setText(c[2]);
            click(base, R.id.btn_next);
            assertEquals(c[3], Ui.toast());
            // No failing case may start the next screen.
            assertNull(Ui.nextStarted());
        }
        ((TextView) base.findViewById(R.id.tv_phone)).setText("");
        click(base, R.id.btn_next);
        assertEquals("电话号码不能为空", Ui.toast());
    }

    @Test
    public void checkResult_inReviewGoesHome_failedResubmits() {
        // Type 0 is the in-review result and leads home; type 1 is the failed result and leads
        // back to base info for a resubmission.
        String[] expect = {MainActivity.class.getName(), DoctorBaseInfoActivity.class.getName()};
        for (int type = 0; type < 2; type++) {
            Intent in = new Intent(ctx, CheckResultActivity.class).putExtra("type", type);
            CheckResultActivity a = Robolectric.buildActivity(CheckResultActivity.class, in).setup().get();
            // The in-review and failure panels swap visibility by type, and the single button's
            // label follows the same choice.
            assertEquals(type == 0 ? View.VISIBLE : View.GONE, a.findViewById(R.id.ll_check_ing).getVisibility());
            assertEquals(type == 0 ? View.GONE : View.VISIBLE, a.findViewById(R.id.ll_check_fail).getVisibility());
            assertEquals(ctx.getString(type == 0 ? R.string.back_home : R.string.refuse_commit),
                    ((TextView) a.findViewById(R.id.btn)).getText().toString());
            click(a, R.id.btn);
            assertEquals(expect[type], Ui.nextStarted().getComponent().getClassName());
        }
    }
}
