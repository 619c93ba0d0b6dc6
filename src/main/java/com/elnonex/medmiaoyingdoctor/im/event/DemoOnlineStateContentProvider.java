package com.elnonex.medmiaoyingdoctor.im.event;

import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nimlib.sdk.msg.NimCloud;

/**
 * 聊天界面副标题显示的对方在线状态
 */
public class DemoOnlineStateContentProvider implements OnlineStateContentProvider {

    @Override
    public String getDetailDisplay(String account) {
        return NimCloud.isOnline(account) ? "在线" : "离线";
    }
}
