/*
 * Ties the evaluation card data to the EVALUATE type code used by toJson and the parser.
 */
package com.elnonex.medmiaoyingdoctor.im.extension;

import com.elnonex.medmiaoyingdoctor.im.model.EvaluateBean;

/**
 * 咨询评价卡片
 */
public class EvaluateAttachment extends CustomAttachment<EvaluateBean> {

    public EvaluateAttachment(EvaluateBean bean) {
        super(CustomAttachParser.EVALUATE, bean);
    }
}
