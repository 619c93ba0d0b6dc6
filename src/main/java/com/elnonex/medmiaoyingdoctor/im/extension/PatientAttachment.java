/*
 * Ties the patient card data to the PATIENT code that toJson writes and the parser matches.
 */
package com.elnonex.medmiaoyingdoctor.im.extension;

import com.elnonex.medmiaoyingdoctor.im.model.PatientBean;

/**
 * 患者卡片
 */
public class PatientAttachment extends CustomAttachment<PatientBean> {

    public PatientAttachment(PatientBean bean) {
        super(CustomAttachParser.PATIENT, bean);
    }
}
