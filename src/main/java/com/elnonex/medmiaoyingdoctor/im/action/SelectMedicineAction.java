/*
 * Adds a chat input action with the select-medicine icon and label. Tapping it posts a fresh
 * SelectMidicineEvent on the default EventBus, and subscribers to that event handle the response.
 */
package com.elnonex.medmiaoyingdoctor.im.action;

import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.event.SelectMidicineEvent;
import com.netease.nim.uikit.business.session.actions.BaseAction;

import org.greenrobot.eventbus.EventBus;

public class SelectMedicineAction extends BaseAction {

    private String accId;

    public SelectMedicineAction(String accId) {
        super(R.drawable.bg_nim_select_medicine, R.string.select_medicine);
        this.accId = accId;
    }

    @Override
    public void onClick() {
        EventBus.getDefault().post(new SelectMidicineEvent());
    }
}
