package com.elnonex.medmiaoyingdoctor.event;

/**
 * Function: 更新消息未读信息
 */
public class RefreshHomeMsgEvent {
}
