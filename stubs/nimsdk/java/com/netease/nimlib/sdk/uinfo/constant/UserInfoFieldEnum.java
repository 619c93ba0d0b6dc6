// Stand-in for the NetEase IM SDK (not served): editable user info fields.
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name, AVATAR
}
