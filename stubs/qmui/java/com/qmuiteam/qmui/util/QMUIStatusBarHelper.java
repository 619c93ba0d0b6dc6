package com.qmuiteam.qmui.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/** Stand-in for QMUI's QMUIStatusBarHelper: light status bar mode (dark icons) through the system UI flag. */
public class QMUIStatusBarHelper {

    public static boolean setStatusBarLightMode(Activity activity) {
        // Below Android 6.0 this stub always returns false; QMUI also tries vendor-specific modes
        // there.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }
}
