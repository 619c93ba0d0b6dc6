/*
 * Wraps one MedicineSelectBean reference, set in the constructor and later read or swapped via
 * getBean and setBean, without validation.
 */
package com.elnonex.medmiaoyingdoctor.event;

import com.elnonex.medmiaoyingdoctor.im.model.MedicineSelectBean;

public class MedicineDetailEvent {
    private MedicineSelectBean mBean;

    public MedicineSelectBean getBean() {
        return mBean;
    }

    public void setBean(MedicineSelectBean bean) {
        mBean = bean;
    }

    public MedicineDetailEvent(MedicineSelectBean bean) {
        mBean = bean;
    }
}
