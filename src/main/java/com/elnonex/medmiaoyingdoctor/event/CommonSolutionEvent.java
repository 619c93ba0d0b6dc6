package com.elnonex.medmiaoyingdoctor.event;

/**
 * 改变常用话术事件
 */
public class CommonSolutionEvent {
}
