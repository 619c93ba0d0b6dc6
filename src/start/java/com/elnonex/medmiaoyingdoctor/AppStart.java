/*
 * Drives the app from its launcher activity, under Robolectric, against the backend server. It
 * resolves the launcher activity of this package, builds and resumes it, and lets timers and
 * responses run. It then follows whatever activity that screen started, up to five hops. The last
 * screen reached has its visible texts printed and is drawn into a PNG file.
 */
package com.elnonex.medmiaoyingdoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the backend stand-in runs (BackendTestRunner), the manifest's launcher activity starts under the
 * application the manifest names, its timers run, and each activity it starts is started in turn. Prints the texts of
 * the screen reached and writes its screenshot to target/start-screen.png. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(BackendTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // found.get(0) takes the first launcher activity the package manager returns for this
        // package.
        Intent next = launch.setClassName(pkg, found.get(0).activityInfo.name);
        Activity screen = null;
        // The loop stops when nothing more was started or after five hops, so two screens starting
        // each other cannot loop forever.
        for (int hops = 0; next != null && next.getComponent() != null && hops < 5; hops++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("start: " + type.getSimpleName());
            // setup runs create, start and resume and makes the window visible.
            screen = Robolectric.buildActivity(type, next).setup().get();
            for (int i = 0; i < 50; i++) {           // timers and the backend's answers end on the main looper
                // Each round advances 100 ms, 5 s of looper time in all. The 20 ms real sleeps
                // give work on other threads time to post its results.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            // This is null when the screen started nothing, which ends the loop.
            next = shadowOf(screen).getNextStartedActivity();
        }
        View decor = screen.getWindow().getDecorView();
        System.out.println("screen reached: " + screen.getClass().getName());
        printTexts(decor);
        // A decor view that was never laid out can report 0 by 0, so the bitmap is at least 320 by
        // 480.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 320), Math.max(decor.getHeight(), 480), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("app.buildDir", "target"), "start-screen.png");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out);
    }

    private static void printTexts(View view) {
        // Hidden or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty fields print their hint instead, so input boxes still show what they ask for.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  text: " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
