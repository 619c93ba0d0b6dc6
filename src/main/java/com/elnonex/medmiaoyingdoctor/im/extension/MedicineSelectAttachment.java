/*
 * Ties the medicine card data to the MEDICINE type code, under which it is written and parsed
 * back.
 */
package com.elnonex.medmiaoyingdoctor.im.extension;

import com.elnonex.medmiaoyingdoctor.im.model.MedicineSelectBean;

/**
 * 药品卡片
 */
public class MedicineSelectAttachment extends CustomAttachment<MedicineSelectBean> {

    public MedicineSelectAttachment(MedicineSelectBean bean) {
        super(CustomAttachParser.MEDICINE, bean);
    }
}
