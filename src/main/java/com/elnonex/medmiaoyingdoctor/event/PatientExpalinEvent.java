/*
 * Holds one PatientBean reference supplied at construction; getBean returns it and setBean
 * replaces it, accepting null unchecked.
 */
package com.elnonex.medmiaoyingdoctor.event;

import com.elnonex.medmiaoyingdoctor.im.model.PatientBean;

public class PatientExpalinEvent {
    private PatientBean mBean;

    public PatientExpalinEvent(PatientBean bean) {
        mBean = bean;
    }

    public PatientBean getBean() {
        return mBean;
    }

    public void setBean(PatientBean bean) {
        mBean = bean;
    }
}
