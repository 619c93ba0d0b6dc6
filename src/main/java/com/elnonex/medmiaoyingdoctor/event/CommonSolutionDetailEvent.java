/*
 * Wraps one CommonSolutionBean reference passed to the constructor, read through getBean and
 * replaced through setBean; null is kept as given.
 */
package com.elnonex.medmiaoyingdoctor.event;

import com.elnonex.medmiaoyingdoctor.im.model.CommonSolutionBean;

public class CommonSolutionDetailEvent {
    private CommonSolutionBean mBean;

    public CommonSolutionBean getBean() {
        return mBean;
    }

    public void setBean(CommonSolutionBean bean) {
        mBean = bean;
    }

    public CommonSolutionDetailEvent(CommonSolutionBean bean) {
        mBean = bean;
    }
}
