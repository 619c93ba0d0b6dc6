package com.elnonex.medmiaoyingdoctor.event;

/**
 * Function: IM登录成功
 */
public class LoginImSuccessEvent {
}
