/*
 * Ties the suggestion card data to the SUGGEST code, used both when writing and when parsing the
 * card.
 */
package com.elnonex.medmiaoyingdoctor.im.extension;

import com.elnonex.medmiaoyingdoctor.im.model.SuggestBean;

/**
 * 医生建议卡片
 */
public class SuggestAttachment extends CustomAttachment<SuggestBean> {

    public SuggestAttachment(SuggestBean bean) {
        super(CustomAttachParser.SUGGEST, bean);
    }
}
