package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** Stand-in for SmartRefreshLayout 1.x's classic header and footer: a text line telling the state, one text per state. */
public abstract class InternalClassics extends TextView {
    /**
     * A plain TextView here, unlike the library's RelativeLayout with arrow and progress views.
     */
    private final String[] texts;

    protected InternalClassics(Context context, String[] texts) {
        super(context);
        this.texts = texts;
        setGravity(Gravity.CENTER);
        setTextColor(0xff666666);
        setState(0);
    }

    public View getView() {
        return this;
    }

    public void setState(int state) {
        setText(texts[state]);
    }
}
