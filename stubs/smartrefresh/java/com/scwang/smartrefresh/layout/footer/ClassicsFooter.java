package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/** Stand-in for SmartRefreshLayout 1.x's ClassicsFooter: a text line telling the load-more state. */
public class ClassicsFooter extends InternalClassics implements RefreshFooter {
    private static final String[] TEXTS = {"上拉加载更多", "上拉加载更多", "释放立即加载", "正在加载...", "加载完成", "加载失败", "没有更多数据了"};

    public ClassicsFooter(Context context) {
        super(context, TEXTS);
    }
}
