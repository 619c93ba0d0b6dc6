package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/** Stand-in for StatusBarUtil (com.jaeger.library): colours the activity window's status bar. */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        // Alpha 0 here leaves the colour unchanged; StatusBarUtil's own two-argument setColor
        // darkens it with alpha 112.
        setColor(activity, color, 0);
    }

    /** statusBarAlpha (0-255) darkens the colour with that much black. */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        float keep = 1 - statusBarAlpha / 255f;
        int c = Color.argb(255, (int) (Color.red(color) * keep + .5), (int) (Color.green(color) * keep + .5),
                (int) (Color.blue(color) * keep + .5));
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(c);
    }
}
