/*
 * Inverse of CustomAttachment.toJson. It reads the type code and the data object from the
 * attachment JSON and builds the matching subclass. fastjson maps data onto each bean by property
 * name.
 */
package com.elnonex.medmiaoyingdoctor.im.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elnonex.medmiaoyingdoctor.im.model.CommonSolutionBean;
import com.elnonex.medmiaoyingdoctor.im.model.EvaluateBean;
import com.elnonex.medmiaoyingdoctor.im.model.MedicineSelectBean;
import com.elnonex.medmiaoyingdoctor.im.model.PatientBean;
import com.elnonex.medmiaoyingdoctor.im.model.SuggestBean;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 按卡片类型把附件 JSON 还原成卡片附件；未知类型返回 null
 */
public class CustomAttachParser implements MsgAttachmentParser {

    /**
     * These codes are written into every sent card and read back here, so changing a value stops
     * already-stored cards from parsing as before.
     */
    static final int PATIENT = 1;
    static final int MEDICINE = 2;
    static final int SOLUTION = 3;
    static final int SUGGEST = 4;
    static final int EVALUATE = 5;

    @Override
    public MsgAttachment parse(String attach) {
        JSONObject json = JSON.parseObject(attach);
        JSONObject data = json.getJSONObject("data");
        // getIntValue yields 0 when type is absent; 0 matches no case and falls to the default.
        switch (json.getIntValue("type")) {
            case PATIENT:
                return new PatientAttachment(data.toJavaObject(PatientBean.class));
            case MEDICINE:
                return new MedicineSelectAttachment(data.toJavaObject(MedicineSelectBean.class));
            case SOLUTION:
                return new CommonSolutionAttachment(data.toJavaObject(CommonSolutionBean.class));
            case SUGGEST:
                return new SuggestAttachment(data.toJavaObject(SuggestBean.class));
            case EVALUATE:
                return new EvaluateAttachment(data.toJavaObject(EvaluateBean.class));
            default:
                // An unknown type code yields null instead of throwing.
                return null;
        }
    }
}
