/*
 * Binds one waiting-patient record to each row of the list. It turns the sex code into a label,
 * adds the age suffix and the description prefix, and loads the head image as a circle. The rows
 * come from the list given to the constructor, which the home fragment later replaces through
 * setNewData.
 */
package com.elnonex.medmiaoyingdoctor.ui.home.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.ui.home.model.WaitTreatmentBean;
import com.elnonex.medmiaoyingdoctor.utils.pic.ImageLoaderUtils;

import java.util.List;

public class WaitTreatmentAdapter extends BaseQuickAdapter<WaitTreatmentBean,BaseViewHolder> {
    public WaitTreatmentAdapter(int layoutResId, @Nullable List<WaitTreatmentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaitTreatmentBean item) {
        String sex;
        // Only the exact value "man" gives the male label. A null, an empty value or any other
        // code shows the female label.
        if ("man".equals(item.getSex())) {
            sex = "男";
        } else {
            sex = "女";
        }
        helper.setText(R.id.tv_name, item.getUserName())
                .setText(R.id.tv_main_name, item.getName())
                .setText(R.id.tv_gender, sex)
                .setText(R.id.tv_age, item.getAge()+"岁")
                .setText(R.id.tv_describe, "病情描述："+item.getRepresent());
        ImageLoaderUtils.displayCircle(mContext, helper.getView(R.id.iv_portrait), item.getHeadImg());
    }
}
