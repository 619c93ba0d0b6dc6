// Stand-in for the NetEase IM UIKit (not served): display names from the SDK's user info cache.
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class UserInfoHelper {
    /** The user's name, or the account itself when no name is known locally. */
    public static String getUserTitleName(String account, SessionTypeEnum type) {
        // The type is ignored in this stub; the UIKit uses it to name team sessions.
        NimUserInfo info = NIMSDK.getUserService().getUserInfo(account);
        return info == null || TextUtils.isEmpty(info.getName()) ? account : info.getName();
    }
}
