/*
 * Exercises the app's title bar, popup base, session-error dialog and picture selector on a real
 * DoctorFinishActivity. Native graphics mode lets pictures be written and decoded at their real
 * sizes. The selector test plays both sides: it builds the picker and crop screens the host
 * started, checks boxes and clicks their buttons, then hands their results to the selector's
 * onActivityResult with request code 2001 for the picker and 2003 for the crop.
 */
package com.elnonex.medmiaoyingdoctor.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.*;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.base.BasePop;
import com.elnonex.medmiaoyingdoctor.ui.Ui;
import com.elnonex.medmiaoyingdoctor.ui.identity.DoctorFinishActivity;
import com.elnonex.medmiaoyingdoctor.ui.login.LoginActivity;
import com.elnonex.medmiaoyingdoctor.utils.ElnonexPicSelector;
import com.elnonex.medmiaoyingdoctor.widget.webview.WebLayout;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

/** The library-style pieces, called on a real screen (DoctorFinishActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own screen.
     */
    private final DoctorFinishActivity host = Robolectric.buildActivity(DoctorFinishActivity.class).setup().get();

    static View find(View v, String text) {
        // The view is tested before its children, and its text need only start with the given
        // prefix; null means nothing matched.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void titleBarBadgeRightTextListenersAndWebLayout() {
        NormalTitleBar bar = host.findViewById(R.id.ntb);
        bar.setRightNumber(150);
        // 150 shows as "99".
        assertEquals("99", Ui.text(bar, R.id.tv_num));
        bar.setRightText("保存");
        // Clearing the right text after setting it hides tv_right.
        bar.setRightText("");
        assertEquals(View.GONE, bar.findViewById(R.id.tv_right).getVisibility());
        int[] clicks = {0};
        bar.setOnRightImageListener(v -> clicks[0]++);
        for (int round = 0; round < 2; round++) {
            bar.findViewById(R.id.image_right).performClick();
            bar.findViewById(R.id.layout_right_image_one).performClick();
            bar.setRightCommonTool(host, 0);
        }
        // Only 2 of the 4 clicks over two rounds reach the listener, with setRightCommonTool(host,
        // 0) run between the rounds.
        assertEquals(2, clicks[0]);
        WebLayout web = new WebLayout(host);
        assertSame(web.getLayout(), web.getWebView());
    }

    @Test
    public void basePopDimAndWidth() {
        BasePop dim = pop(true, true), clear = pop(false, false);
        // Half dim gives black at alpha 0x88; without it the background is fully transparent (0).
        assertEquals(0x88000000, ((ColorDrawable) dim.getBackground()).getColor());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dim.getWidth());
        assertEquals(0, ((ColorDrawable) clear.getBackground()).getColor());
        dim.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        assertTrue(dim.isShowing() && dim.isFocusable());
    }

    private BasePop pop(boolean halfDim, boolean fullWidth) {
        return new BasePop(host, halfDim, fullWidth) {
            public View initView(Context context) { return new TextView(context); }
        };
    }

    @Test
    public void sessionErrorDialogShowsOnceAndConfirmLogsIn() {
        DialogSessionError.getInstance().show(host);
        DialogSessionError.getInstance().show(host);
        // A second show while the first dialog is up adds no dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        find(root, "取消").performClick();
        assertFalse(d.isShowing());
        // Cancel dismisses the dialog without starting any screen.
        assertNull(Ui.nextStarted());
        DialogSessionError.getInstance().show(host);
        find(root, "确定").performClick();
        assertFalse(d.isShowing());
        assertEquals(LoginActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
        DoctorFinishActivity next = Robolectric.buildActivity(DoctorFinishActivity.class).setup().get();
        host.finish();
        DialogSessionError.getInstance().show(next);
        // After the first host finishes, a show on next builds its dialog on next, not on the
        // finished screen.
        assertSame(next, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void picSelectorCropsASinglePictureAndPassesSeveral() throws Exception {
        // Both pictures are 300x200 PNGs in the public Pictures folder.
        String a = photo("a.png"), b = photo("b.png");
        ElnonexPicSelector selector = ElnonexPicSelector.getInstance();
        List<List<String>> got = new ArrayList<>();
        selector.setResReadyListener(got::add);
        selector.setContextWrapper(host, null);
        // With limit 1, the picked picture goes through the crop screen before the listener gets
        // it.
        selector.setLimit(1);
        selector.getPicFromAlbum();
        pick(selector, a);
        UCropActivity cropper = (UCropActivity) answer(UCropActivity.class);
        find(cropper.getWindow().getDecorView(), "完成").performClick();
        selector.onActivityResult(2003, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Bitmap out = BitmapFactory.decodeStream(new FileInputStream(got.get(0).get(0)));
        // The 300x200 picture comes back 200x200, a square as large as its shorter side.
        assertEquals("200x200", out.getWidth() + "x" + out.getHeight());

        selector.setLimit(3);
        selector.getPicFromAlbum();
        pick(selector, b, a);
        // With limit 3, the two paths are passed uncropped in the order they were checked (b
        // before a), as the listener's second list.
        assertEquals(List.of(b, a), got.get(1));
    }

    private static String photo(String name) throws Exception {
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return f.getAbsolutePath();
    }

    private Activity answer(Class<? extends Activity> screen) {
        // Builds the screen the host last started for a result from that request's intent,
        // consuming the request; the caller delivers its result.
        return Robolectric.buildActivity(screen, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
    }

    private void pick(ElnonexPicSelector selector, String... paths) {
        Activity picker = answer(MatisseActivity.class);
        for (String p : paths) {
            ((CheckBox) picker.getWindow().getDecorView().findViewWithTag(p)).setChecked(true);
        }
        // Matched by prefix, for example "使用(2/" for two paths, so the limit in the button text
        // need not be known.
        find(picker.getWindow().getDecorView(), "使用(" + paths.length + "/").performClick();
        selector.onActivityResult(2001, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
