package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/** Stand-in for Matisse's ImageEngine: how the picker loads its thumbnails. */
public interface ImageEngine {
    /**
     * Only thumbnails are declared; Matisse's engine also loads full-size and GIF images.
     */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);
}
