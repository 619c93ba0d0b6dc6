/*
 * Adds a chat input action with the common-solution icon and label. Tapping it posts a fresh
 * CommonSolutionEvent on the default EventBus, and subscribers to that event handle the response.
 */
package com.elnonex.medmiaoyingdoctor.im.action;

import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.event.CommonSolutionEvent;
import com.netease.nim.uikit.business.session.actions.BaseAction;

import org.greenrobot.eventbus.EventBus;

public class CommonSolutionsAction extends BaseAction {

    private String accId;


    public CommonSolutionsAction( String accId) {
        super(R.drawable.bg_nim_common_solution, R.string.common_solution);
        this.accId = accId;
    }

    @Override
    public void onClick() {
        EventBus.getDefault().post(new CommonSolutionEvent());
    }
}
