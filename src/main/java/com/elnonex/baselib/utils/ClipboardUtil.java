/*
 * Puts plain text on the system clipboard through the application context, so it can be called
 * without an Activity.
 */
package com.elnonex.baselib.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

public class ClipboardUtil {

    /**
     * 复制文本到剪贴板
     */
    public static void copyText(CharSequence text) {
        ClipboardManager cm = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        // The "text" argument is only the clip's label; the copied content is the second argument.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
