/*
 * Shows a patient attachment as a chat item with portrait, name, gender, age and condition text,
 * each shortened or mapped for display. bindContentView casts the message attachment, keeps its
 * PatientBean in mBean and fills the views found in inflateContentView. A tap later posts that
 * bean on the default EventBus in a PatientExpalinEvent. Left-side and right-side bubbles get
 * different drawables.
 */
package com.elnonex.medmiaoyingdoctor.im.MsgViewHolder;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.event.PatientExpalinEvent;
import com.elnonex.medmiaoyingdoctor.im.extension.PatientAttachment;
import com.elnonex.medmiaoyingdoctor.im.model.PatientBean;
import com.elnonex.medmiaoyingdoctor.utils.CommonUtils;
import com.elnonex.medmiaoyingdoctor.utils.pic.ImageLoaderUtils;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderPatient extends MsgViewHolderBase {

    private ImageView mPortrait;
    private TextView mName;
    private TextView mGender;
    private TextView mAge;
    private TextView mDescribe;
    /**
     * Refreshed on every bind, so a click posts the bean of the message bound last. When the bean
     * is null, no view is updated.
     */
    private PatientBean mBean;

    public MsgViewHolderPatient(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_msg_item_patient;
    }

    @Override
    protected void inflateContentView() {
        mName = view.findViewById(R.id.item_patient_name);
        mGender = view.findViewById(R.id.item_patient_gender);
        mAge = view.findViewById(R.id.item_patient_age);
        mDescribe = view.findViewById(R.id.item_patient_describe);
        mPortrait = view.findViewById(R.id.item_patient_portrait);
    }

    @Override
    protected void bindContentView() {
        PatientAttachment attachment = (PatientAttachment) message.getAttachment();
        mBean = attachment.getBean();
        if (mBean != null) {
            ImageLoaderUtils.display(context,mPortrait,mBean.getImage());
            if (!TextUtils.isEmpty(mBean.getPatientName())){
                // Names over 3 characters are cut to 3 plus "..", so "abcd" shows as "abc..". An
                // empty or null name clears the text.
                if (mBean.getPatientName().length() > 3) {
                    mName.setText(mBean.getPatientName().substring(0,3) + "..");
                } else {
                    mName.setText(mBean.getPatientName());
                }
            } else {
                mName.setText("");
            }
            // Only the exact string "man" maps to 男; any other value, null included, shows 女.
            mGender.setText("man".equals(mBean.getSex()) ? "男" : "女");
            if (!TextUtils.isEmpty(mBean.getRepresent())){
                // Like the name check, descriptions over 3 chars are cut to 3 plus "...": "abc"
                // shows unchanged, while "abcd" shows as "abc...".
                if (mBean.getRepresent().length()>3){
                    mDescribe.setText("病情描述: " + mBean.getRepresent().substring(0,3) + "...");
                } else {
                    mDescribe.setText("病情描述: " + mBean.getRepresent());
                }
            } else {
                mDescribe.setText("");
            }
            // A null age clears the field. Otherwise the value goes through
            // CommonUtils.removeUnusedZero and gets the 岁 suffix.
            if (mBean.getAge() != null){
                mAge.setText(CommonUtils.removeUnusedZero(mBean.getAge()) + "岁");
            } else {
                mAge.setText("");
            }
        }
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        ToastUtils.showShort("点击查看患者病历详情");
        EventBus.getDefault().post(new PatientExpalinEvent(mBean));
    }

    /**
     * Left-side patient bubbles use their own drawable, while right-side ones reuse the medicine
     * holder's drawable.
     */
    @Override
    protected int leftBackground() {
        return R.drawable.item_msg_patient;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.item_msg_medicine;
    }
}
