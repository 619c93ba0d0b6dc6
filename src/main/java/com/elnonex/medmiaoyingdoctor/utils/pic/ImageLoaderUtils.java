/*
 * Loads image URLs into ImageViews with Glide, either plain, circle-cropped, or circle-cropped
 * with a light grey placeholder that is also used on error. Each call ties the request to the
 * given context. getGlideManager instead binds to the application, outside any screen's lifecycle.
 */
package com.elnonex.medmiaoyingdoctor.utils.pic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.elnonex.medmiaoyingdoctor.DoctorApplication;

/**
 * Glide 图片加载
 */
public class ImageLoaderUtils {

    public static RequestManager getGlideManager() {
        return Glide.with(DoctorApplication.getApplication());
    }

    public static void display(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void displayCircle(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * 圆形头像，无图或加载失败时显示灰色圆
     */
    public static void displayCirclePortrait(Context context, ImageView imageView, String url) {
        // One drawable serves both while loading and after a failure, so the slot shows the same
        // grey circle in both cases.
        ColorDrawable empty = new ColorDrawable(Color.LTGRAY);
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(empty).error(empty))
                .into(imageView);
    }
}
