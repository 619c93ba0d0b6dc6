package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** Stand-in for SmartRefreshLayout 1.x's ClassicsHeader: a text line telling the refresh state. */
public class ClassicsHeader extends TextView implements RefreshHeader {
    private static final String[] TEXTS = {"下拉刷新", "下拉刷新", "释放立即刷新", "正在刷新...", "刷新完成", "刷新失败", "刷新完成"};

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(0xff666666);
        setState(0);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setState(int state) {
        setText(TEXTS[state]);
    }
}
