/*
 * Binds the solution card data to the SOLUTION type code, so toJson writes that code and the
 * parser can rebuild this class from it.
 */
package com.elnonex.medmiaoyingdoctor.im.extension;

import com.elnonex.medmiaoyingdoctor.im.model.CommonSolutionBean;

/**
 * 常用方案卡片
 */
public class CommonSolutionAttachment extends CustomAttachment<CommonSolutionBean> {

    public CommonSolutionAttachment(CommonSolutionBean bean) {
        super(CustomAttachParser.SOLUTION, bean);
    }
}
