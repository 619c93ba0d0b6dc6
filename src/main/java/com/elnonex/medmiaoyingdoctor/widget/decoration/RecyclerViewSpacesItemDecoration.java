/*
 * Gives every item the same pixel offsets on each side, read from a map keyed by the four
 * constants, as CommonUtils.setRecycleViewDecoration builds it.
 */
package com.elnonex.medmiaoyingdoctor.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;

/**
 * 按上下左右的间距(px)给每一项留边
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

    public static final String TOP_DECORATION = "top_decoration";
    public static final String BOTTOM_DECORATION = "bottom_decoration";
    public static final String LEFT_DECORATION = "left_decoration";
    public static final String RIGHT_DECORATION = "right_decoration";

    /**
     * The map is held by reference, not copied, so later changes to it apply at the next layout.
     */
    private final HashMap<String, Integer> mSpaceValueMap;

    public RecyclerViewSpacesItemDecoration(HashMap<String, Integer> spaceValueMap) {
        mSpaceValueMap = spaceValueMap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = value(TOP_DECORATION);
        outRect.left = value(LEFT_DECORATION);
        outRect.right = value(RIGHT_DECORATION);
        // Offsets add up between neighbours: a top of 10 and a bottom of 10 leave 20 px between
        // two items.
        outRect.bottom = value(BOTTOM_DECORATION);
    }

    private int value(String key) {
        Integer v = mSpaceValueMap.get(key);
        // A missing key means no space on that side.
        return v == null ? 0 : v;
    }
}
