// Stand-in for the NetEase IM UIKit (not served): the pinyin index is only for contact search, which this app does not use; nothing to set up.
package com.netease.nim.uikit.business.contact.core.query;

import android.content.Context;

public class PinYin {
    public static void init(Context context) {
    }

    public static boolean validate() {
        return true;
    }
}
