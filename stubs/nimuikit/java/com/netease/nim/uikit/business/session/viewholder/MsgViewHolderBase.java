// Stand-in for the NetEase IM UIKit (not served): the contract of a custom message's view in the message list;
// the list (BaseMultiItemFetchLoadAdapter) puts the content into a bubble and calls create/bind/click.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected View view;
    protected Context context;
    protected IMMessage message;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    /** Bubble drawable of a received message; 0: the list's plain bubble. */
    protected int leftBackground() {
        // The UIKit's holder returns its own bubble drawables from both this method and
        // rightBackground by default, so the plain bubble appears only in this stub.
        return 0;
    }

    /** Bubble drawable of a sent message; 0: the list's plain bubble. */
    protected int rightBackground() {
        return 0;
    }

    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    public void create(ViewGroup bubble) {
        context = bubble.getContext();
        view = LayoutInflater.from(context).inflate(getContentResId(), bubble, true);
        inflateContentView();
        bubble.setOnClickListener(v -> onItemClick());
    }

    public int bind(IMMessage msg, boolean received) {
        message = msg;
        bindContentView();
        return received ? leftBackground() : rightBackground();
    }
}
