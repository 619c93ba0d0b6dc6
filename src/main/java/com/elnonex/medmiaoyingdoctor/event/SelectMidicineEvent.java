package com.elnonex.medmiaoyingdoctor.event;

/**
 * Function: 选择药品列表回调的事件
 */
public class SelectMidicineEvent {
}
