/*
 * Shared constants: the two user-facing error texts used by BaseNetErrorObserver, and the response
 * codes BaseSuccessObserver compares against to route a BaseResponse to success, session expiry or
 * business error.
 */
package com.elnonex.baselib.api;

public class BaseResponseCode {

    /**
     * 未知错误
     */
    public static final String UNKNOWN_ERROR = "哎呀，服务器开小差了";

    /**
     * 网络无连接
     */
    public static final String NET_NO_CONNECT_ERROR = "请检查您的网络是否连接哦";


    /**
     * 请求成功
     */
    public static final Integer RESPONSE_SUCCESS = 200;

    /**
     * 登录过期，需重新登录
     */
    public static final Integer RESPONSE_SESSION_OUT_OF_DATE = -2;
    /**
     * 登录过期，需重新登录
     */
    public static final Integer RESPONSE_TOKEN_ERROR = -4;
    /**
     * 没有登陆
     */
    public static final Integer USERS_NOT_LOGIN = 1009;

}
