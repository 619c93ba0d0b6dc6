package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** Stand-in for SmartRefreshLayout 1.x's RefreshHeader: the view above the content and the state it shows (RefreshLayout.IDLE...). */
public interface RefreshHeader {
    View getView();

    void setState(int state);
}
