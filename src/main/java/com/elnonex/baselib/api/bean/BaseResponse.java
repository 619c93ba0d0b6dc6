/*
 * Carries the common reply envelope. code, message and data have no setters, so they come only
 * from deserialisation, while apiName is set afterwards by the caller.
 */
package com.elnonex.baselib.api.bean;

/**
 * 接口统一返回 {code, message, data}；apiName 标识是哪个接口
 */
public class BaseResponse {

    private int code;
    private String message;
    private Object data;
    private String apiName;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    @Override
    public String toString() {
        // Used for logging; a null message, data or apiName prints as "null".
        return "BaseResponse{code=" + code + ", message='" + message + "', data=" + data + ", apiName='" + apiName + "'}";
    }
}
