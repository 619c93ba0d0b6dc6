/*
 * Static helpers that trim decimal zeros, check Chinese text and 18-character ID numbers, pick one
 * image after a storage permission, and build the spacing map that
 * RecyclerViewSpacesItemDecoration reads. The ID check uses the weight table and the
 * check-character string held as constants.
 */
package com.elnonex.medmiaoyingdoctor.utils;

import android.Manifest;

import com.blankj.utilcode.util.ToastUtils;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.base.BaseActivity;
import com.elnonex.medmiaoyingdoctor.base.RequestPermissionCallBack;
import com.elnonex.medmiaoyingdoctor.utils.matisse.Glide4Engine;
import com.elnonex.medmiaoyingdoctor.widget.decoration.RecyclerViewSpacesItemDecoration;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.HashMap;

public class CommonUtils {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * 去掉小数末尾多余的0，如 "35.0" -> "35"，"1.50" -> "1.5"
     */
    public static String removeUnusedZero(String number) {
        // Strings without a dot are returned untouched, so trailing zeros of whole numbers stay;
        // otherwise "100" would become "1". null is returned as null.
        if (number == null || number.indexOf('.') < 0) {
            return number;
        }
        // Zeros are stripped first, then a dot left at the end: "35.0" becomes "35." and then
        // "35".
        return number.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    /**
     * 是否全部为汉字
     */
    public static boolean isChinese(String str) {
        // The + needs at least one character, so an empty string is false.
        return str != null && str.matches("[\\u4e00-\\u9fa5]+");
    }

    /**
     * 18位身份证号校验（前17位加权求和模11得校验位）
     */
    public static boolean personIdValidation(String id) {
        // The pattern guarantees 17 leading digits, so each charAt(i) - '0' below is 0 to 9; the
        // last character may be a digit or an X in either case.
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The remainder indexes the check string: a sum of 123 gives 123 % 11 = 2, which selects
        // 'X'. toUpperCase lets a lowercase x match.
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /**
     * 申请存储权限，通过后选择一张图片，结果回到 activity 的 onActivityResult(requestCode)
     */
    public static void permissionWrite(BaseActivity activity, int requestCode) {
        activity.requestPermissions(activity, requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                "选择图片需要存储权限", new RequestPermissionCallBack() {
                    @Override
                    public void granted(int code) {
                        // Only one image can be chosen, and the picker result arrives under the
                        // same request code that was passed in.
                        Matisse.from(activity)
                                .choose(MimeType.ofImage())
                                .maxSelectable(1)
                                .imageEngine(new Glide4Engine())
                                .theme(R.style.Matisse_Dracula)
                                .forResult(code);
                    }

                    @Override
                    public void denied(int code) {
                        ToastUtils.showShort("没有存储权限，无法选择图片");
                    }
                });
    }

    /**
     * RecyclerView 每项的上下左右间距
     */
    public static HashMap<String, Integer> setRecycleViewDecoration(int top, int bottom, int left, int right) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put(RecyclerViewSpacesItemDecoration.TOP_DECORATION, top);
        map.put(RecyclerViewSpacesItemDecoration.BOTTOM_DECORATION, bottom);
        map.put(RecyclerViewSpacesItemDecoration.LEFT_DECORATION, left);
        map.put(RecyclerViewSpacesItemDecoration.RIGHT_DECORATION, right);
        return map;
    }
}
