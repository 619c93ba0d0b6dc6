/*
 * Connects the card attachments to the chat UI. init registers one view holder per attachment
 * class with UIKit. getP2pCustomization builds per-chat settings that add the two input-panel
 * actions for a given account.
 */
package com.elnonex.medmiaoyingdoctor.im.session;

import com.elnonex.medmiaoyingdoctor.im.MsgViewHolder.MsgViewHolderEvaluate;
import com.elnonex.medmiaoyingdoctor.im.MsgViewHolder.MsgViewHolderMedicine;
import com.elnonex.medmiaoyingdoctor.im.MsgViewHolder.MsgViewHolderPatient;
import com.elnonex.medmiaoyingdoctor.im.MsgViewHolder.MsgViewHolderSolution;
import com.elnonex.medmiaoyingdoctor.im.MsgViewHolder.MsgViewHolderSuggest;
import com.elnonex.medmiaoyingdoctor.im.action.CommonSolutionsAction;
import com.elnonex.medmiaoyingdoctor.im.action.SelectMedicineAction;
import com.elnonex.medmiaoyingdoctor.im.extension.CommonSolutionAttachment;
import com.elnonex.medmiaoyingdoctor.im.extension.EvaluateAttachment;
import com.elnonex.medmiaoyingdoctor.im.extension.MedicineSelectAttachment;
import com.elnonex.medmiaoyingdoctor.im.extension.PatientAttachment;
import com.elnonex.medmiaoyingdoctor.im.extension.SuggestAttachment;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;

import java.util.ArrayList;

/**
 * 聊天会话的定制：卡片消息的显示和输入区的操作
 */
public class SessionHelper {

    /**
     * Registration is keyed by attachment class, so it must run before any card message is shown.
     * An attachment class with no holder registered here gets no card view from this code.
     */
    public static void init() {
        NimUIKit.registerMsgItemViewHolder(PatientAttachment.class, MsgViewHolderPatient.class);
        NimUIKit.registerMsgItemViewHolder(MedicineSelectAttachment.class, MsgViewHolderMedicine.class);
        NimUIKit.registerMsgItemViewHolder(CommonSolutionAttachment.class, MsgViewHolderSolution.class);
        NimUIKit.registerMsgItemViewHolder(SuggestAttachment.class, MsgViewHolderSuggest.class);
        NimUIKit.registerMsgItemViewHolder(EvaluateAttachment.class, MsgViewHolderEvaluate.class);
    }

    /**
     * 单聊的定制：常用方案、选择药品
     */
    public static SessionCustomization getP2pCustomization(String account) {
        SessionCustomization customization = new SessionCustomization();
        // A fresh list is built on each call, so each chat gets its own action objects, bound to
        // its own account.
        customization.actions = new ArrayList<>();
        customization.actions.add(new CommonSolutionsAction(account));
        customization.actions.add(new SelectMedicineAction(account));
        return customization;
    }
}
