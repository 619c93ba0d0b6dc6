/*
 * Renders a chat message item from the nim_msg_item_evaluate layout without binding any data to
 * it. A tap runs the base click handling and then shows a short toast.
 */
package com.elnonex.medmiaoyingdoctor.im.MsgViewHolder;

import com.blankj.utilcode.util.ToastUtils;
import com.elnonex.medmiaoyingdoctor.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderEvaluate extends MsgViewHolderBase {
    public MsgViewHolderEvaluate(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_msg_item_evaluate;
    }

    @Override
    protected void inflateContentView() {

    }

    @Override
    protected void bindContentView() {

    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        ToastUtils.showShort("点击了医生咨询评价");
    }

    @Override
    protected int rightBackground() {
        // Sent messages of this kind use the same bubble drawable as the suggestion holder.
        return R.drawable.item_msg_suggset;
    }
}
