/*
 * Starts uCrop on a picked image with a fixed aspect ratio and returns at once the path where the
 * cropped file will be written.
 */
package com.elnonex.medmiaoyingdoctor.utils.matisse;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Matisse 选图后交给 uCrop 裁剪
 */
public class MatisseAndUcrop {

    /**
     * 按 x:y 裁剪 path 指向的图片，结果回到 activity 的 onActivityResult(requestCode)
     *
     * @return 裁剪后图片的保存路径
     */
    public static String startActicityUCrop(Context context, Activity activity, String path, int requestCode, float x, float y) {
        // The app's external pictures directory may be unavailable, so internal file storage is
        // the fallback.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + ".jpg");
        UCrop uCrop = UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(out));
        uCrop.withAspectRatio(x, y);
        uCrop.start(activity, requestCode);
        // The path is returned before cropping ends; the caller keeps it to read the result when
        // onActivityResult arrives with requestCode.
        return out.getAbsolutePath();
    }
}
