/*
 * Shows a medicine attachment as a chat item. bindContentView reads the MedicineSelectBean from
 * the message attachment, fills in the name and a shortened description, and keeps the bean in
 * mBean. A later tap posts that bean on the default EventBus inside a MedicineDetailEvent.
 */
package com.elnonex.medmiaoyingdoctor.im.MsgViewHolder;

import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.event.MedicineDetailEvent;
import com.elnonex.medmiaoyingdoctor.im.extension.MedicineSelectAttachment;
import com.elnonex.medmiaoyingdoctor.im.model.MedicineSelectBean;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderMedicine extends MsgViewHolderBase {

    private TextView mName;
    private TextView mDescribe;
    /**
     * Set on each bind and read by onItemClick; it is null when the last bound attachment carried
     * no bean.
     */
    private MedicineSelectBean mBean;

    public MsgViewHolderMedicine(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_msg_item_medicine;
    }

    @Override
    protected void inflateContentView() {
        mName = view.findViewById(R.id.item_medicine_name);
        mDescribe = view.findViewById(R.id.item_medicine_describe);
    }

    @Override
    protected void bindContentView() {
        MedicineSelectAttachment attachment = (MedicineSelectAttachment) message.getAttachment();
        mBean = attachment.getBean();
        if (mBean != null) {
            mName.setText(mBean.getName());
            // Descriptions longer than 14 characters keep their first 13 characters plus "...". A
            // 15-character text shows 13 characters and the dots, while a 14-character one is
            // shown whole.
            if (mBean.getDescription().length() > 14) {
                mDescribe.setText(mBean.getDescription().substring(0, 13) + "...");
            } else {
                mDescribe.setText(mBean.getDescription());
            }
        }
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        ToastUtils.showShort("点击药品查看详情");
        EventBus.getDefault().post(new MedicineDetailEvent(mBean));
    }

    @Override
    protected int rightBackground() {
        return R.drawable.item_msg_medicine;
    }
}
