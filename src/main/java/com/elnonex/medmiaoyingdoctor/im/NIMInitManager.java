/*
 * Eagerly created singleton. Calling init with true registers the card parser with the message
 * service, so incoming custom messages are turned into card attachments; calling it with false
 * does nothing.
 */
package com.elnonex.medmiaoyingdoctor.im;

import com.elnonex.medmiaoyingdoctor.im.extension.CustomAttachParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

/**
 * 主进程的 IM 初始化：注册自定义消息（卡片）的解析器
 */
public class NIMInitManager {

    private static final NIMInitManager INSTANCE = new NIMInitManager();

    public static NIMInitManager getInstance() {
        return INSTANCE;
    }

    public void init(boolean register) {
        if (register) {
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        }
    }
}
