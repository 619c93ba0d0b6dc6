/*
 * Common base of the card attachments. Each subclass fixes its type code, and toJson wraps the
 * bean next to that code.
 */
package com.elnonex.medmiaoyingdoctor.im.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 卡片消息的附件：{"type": 卡片类型, "data": 卡片数据}，由 CustomAttachParser 还原
 */
public abstract class CustomAttachment<T> implements MsgAttachment {

    private final int type;

    private final T bean;

    protected CustomAttachment(int type, T bean) {
        this.type = type;
        this.bean = bean;
    }

    public T getBean() {
        return bean;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        // fastjson serialises the bean through its getters, e.g.
        // {"type":4,"data":{"title":...,"diagnoseInfoId":...}}. The send flag does not change the
        // output.
        json.put("data", bean);
        return json.toJSONString();
    }
}
