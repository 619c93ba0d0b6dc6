package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/** Stand-in for Matisse's MimeType: the image types the picker offers, told by file extension. */
public enum MimeType {
    /**
     * Image types only; Matisse's MimeType also lists video types such as MP4.
     */
    JPEG("jpg", "jpeg"), PNG("png"), GIF("gif"), BMP("bmp"), WEBP("webp");

    private final String[] mExtensions;

    MimeType(String... extensions) {
        mExtensions = extensions;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    public boolean matches(String fileName) {
        String name = fileName.toLowerCase(Locale.US);
        for (String e : mExtensions) {
            if (name.endsWith("." + e)) {
                return true;
            }
        }
        return false;
    }
}
