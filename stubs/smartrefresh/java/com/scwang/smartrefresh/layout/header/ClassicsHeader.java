package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/** Stand-in for SmartRefreshLayout 1.x's ClassicsHeader: a text line telling the refresh state. */
public class ClassicsHeader extends InternalClassics implements RefreshHeader {
    /**
     * The header never reaches NO_MORE, so index 6 only pads the array, which is indexed by state.
     */
    private static final String[] TEXTS = {"下拉刷新", "下拉刷新", "释放立即刷新", "正在刷新...", "刷新完成", "刷新失败", "刷新完成"};

    public ClassicsHeader(Context context) {
        super(context, TEXTS);
    }
}
