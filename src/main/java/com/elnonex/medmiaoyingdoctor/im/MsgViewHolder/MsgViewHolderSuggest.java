/*
 * Shows a suggestion attachment as a chat item that holds only its title text. inflateContentView
 * looks up the body view, and bindContentView casts the message attachment to SuggestAttachment
 * and writes the bean's title. A null bean leaves the view as it was. No click handling is added
 * beyond the base class.
 */
package com.elnonex.medmiaoyingdoctor.im.MsgViewHolder;

import android.widget.TextView;

import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.im.extension.SuggestAttachment;
import com.elnonex.medmiaoyingdoctor.im.model.SuggestBean;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderSuggest extends MsgViewHolderBase {

    private TextView mContent;

    public MsgViewHolderSuggest(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_msg_item_suggest;
    }

    @Override
    protected void inflateContentView() {
        mContent = findViewById(R.id.item_suggest_body);

    }

    @Override
    protected void bindContentView() {
        SuggestAttachment attachment = (SuggestAttachment) message.getAttachment();
        SuggestBean bean = attachment.getBean();
        if (bean != null) {
            mContent.setText(bean.getTitle());
        }
    }

    /**
     * Sent suggestion bubbles share this drawable with the evaluation holder.
     */
    @Override
    protected int rightBackground() {
        return R.drawable.item_msg_suggset;
    }
}
