/*
 * Shows a common-solution attachment as a chat item with its title, total price and item count.
 * bindContentView takes the CommonSolutionBean from the message attachment, stores it in mBean and
 * fills the three views. A tap posts that stored bean on the default EventBus in a
 * CommonSolutionDetailEvent.
 */
package com.elnonex.medmiaoyingdoctor.im.MsgViewHolder;

import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.event.CommonSolutionDetailEvent;
import com.elnonex.medmiaoyingdoctor.im.extension.CommonSolutionAttachment;
import com.elnonex.medmiaoyingdoctor.im.model.CommonSolutionBean;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderSolution extends MsgViewHolderBase {
    private TextView mName;
    private TextView mPrice;
    private TextView mCount;

    private CommonSolutionBean mBean;

    public MsgViewHolderSolution(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_msg_item_solution;
    }

    @Override
    protected void inflateContentView() {
        mName = view.findViewById(R.id.item_solution_name);
        mPrice = view.findViewById(R.id.item_solution_price);
        mCount = view.findViewById(R.id.item_solution_count);
    }

    @Override
    protected void bindContentView() {
        CommonSolutionAttachment attachment = (CommonSolutionAttachment) message.getAttachment();
        mBean = attachment.getBean();
        if (mBean != null) {
            mName.setText(mBean.getProTitle());
            // The price is shown exactly as the bean gives it, after the fixed total-price prefix,
            // with no number formatting.
            mPrice.setText("总价 ¥" + mBean.getPrice());
            // With a null count the count view is left untouched.
            if (mBean.getCount() != null) {
                // drop the decimal part of the count
                if (mBean.getCount().length() > 1 && mBean.getCount().contains(".")) {
                    // Everything before the first dot is kept, so "3.0" shows as 共 3 件. A value
                    // such as "5" has no dot, so it takes the else branch and is shown unchanged.
                    mCount.setText("    共 " + mBean.getCount().substring(0, mBean.getCount().indexOf(".")) + " 件");
                } else {
                    mCount.setText("    共 " + mBean.getCount() + " 件");
                }
            }
        }

    }
    @Override
    protected void onItemClick() {
        // Base click handling runs before the toast and the event post.
        super.onItemClick();
        ToastUtils.showShort("点击查看常用方案详情");
        EventBus.getDefault().post(new CommonSolutionDetailEvent(mBean));
    }

    @Override
    protected int rightBackground() {
        return R.drawable.item_msg_solution;
    }
}
