// Stand-in for the NetEase IM UIKit (not served): the chat's message list: text rows, and for custom
// attachments the MsgViewHolderBase registered for the attachment class; received left, sent right.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A complete message list in this stub; the UIKit's class is a generic base adapter with load-more
 * paging, which its message adapter extends.
 */
public class BaseMultiItemFetchLoadAdapter extends RecyclerView.Adapter<BaseMultiItemFetchLoadAdapter.Row> {
    private final List<IMMessage> data = new ArrayList<>();
    private RecyclerView list;

    public static class Row extends RecyclerView.ViewHolder {
        final FrameLayout bubble;
        final MsgViewHolderBase holder;

        Row(FrameLayout root, FrameLayout bubble, MsgViewHolderBase holder) {
            super(root);
            this.bubble = bubble;
            this.holder = holder;
        }
    }

    public void addHistory(List<IMMessage> history) {
        data.addAll(0, history);
        notifyDataSetChanged();
        scrollToEnd();
    }

    public void onMsgSend(IMMessage message) {
        data.add(message);
        notifyItemInserted(data.size() - 1);
        scrollToEnd();
    }

    public void deleteItem(IMMessage message, boolean isRelocation) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUuid().equals(message.getUuid())) {
                data.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    private void scrollToEnd() {
        if (list != null && !data.isEmpty()) list.scrollToPosition(data.size() - 1);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        list = recyclerView;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return NimUIKitImpl.viewType(data.get(position).getAttachment());
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout root = new FrameLayout(parent.getContext());
        root.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, 0);
        FrameLayout bubble = new FrameLayout(parent.getContext());
        bubble.setPadding(pad, pad, pad, pad);
        root.addView(bubble, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        MsgViewHolderBase holder = null;
        if (viewType == 0) {
            TextView text = new TextView(parent.getContext());
            text.setTextSize(16);
            text.setTextColor(0xFF333333);
            bubble.addView(text);
        } else {
            try {
                holder = NimUIKitImpl.holderType(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            holder.create(bubble);
        }
        return new Row(root, bubble, holder);
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        IMMessage m = data.get(position);
        boolean received = m.getDirect() == MsgDirectionEnum.In;
        ((FrameLayout.LayoutParams) row.bubble.getLayoutParams()).gravity = received ? Gravity.START : Gravity.END;
        int background = 0;
        if (row.holder == null) {
            ((TextView) row.bubble.getChildAt(0)).setText(m.getContent());
        } else {
            background = row.holder.bind(m, received);
        }
        if (background != 0) {
            row.bubble.setBackgroundResource(background);
        } else {
            GradientDrawable plain = new GradientDrawable();
            plain.setCornerRadius(12 * row.bubble.getResources().getDisplayMetrics().density);
            plain.setColor(received ? Color.WHITE : 0xFFB8ECD9);
            row.bubble.setBackground(plain);
        }
    }
}
