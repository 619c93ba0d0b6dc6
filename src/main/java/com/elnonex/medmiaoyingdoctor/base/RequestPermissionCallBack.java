/*
 * Callback telling the caller, by request code, whether a permission request was granted or
 * denied.
 */
package com.elnonex.medmiaoyingdoctor.base;

public interface RequestPermissionCallBack {
    void granted(int requestCode);

    void denied(int requestCode);
}
