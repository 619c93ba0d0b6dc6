package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** Stand-in for SmartRefreshLayout 1.x's RefreshFooter: the view below the content and the state it shows (RefreshLayout.IDLE...). */
public interface RefreshFooter {
    View getView();

    void setState(int state);
}
