/*
 * Receives each item emitted by an API request stream. When the item is a BaseResponse, it tags
 * the item with apiName and routes it to one IBaseApi callback by its code: -2, -4 and 1009 all go
 * to onSessionOutOfDate, 200 goes to onNext, and any other code goes to onBizError. Items of other
 * types are ignored.
 */
package com.elnonex.baselib.api;

import com.elnonex.baselib.api.bean.BaseResponse;

import io.reactivex.functions.Consumer;

/**
 * 用于Api取出的数据
 */
public class BaseSuccessObserver implements Consumer<Object> {

    /**
     * 用于调用接口后处理事件(登录过期等)
     */
    private IBaseApi iApi;
    private String apiName;

    public BaseSuccessObserver(IBaseApi iApi, String apiName) {
        this.iApi = iApi;
        this.apiName = apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    @Override
    public void accept(final Object success) throws Exception {
        if (success instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) success;
            if (null == response) {
                return;
            }
            // The name is attached before the iApi check, so the response carries it even when no
            // callback runs.
            response.setApiName(apiName);
            if (null == iApi) {
                return;
            }
            if (response.getCode() == BaseResponseCode.RESPONSE_SESSION_OUT_OF_DATE || response.getCode() == BaseResponseCode.RESPONSE_TOKEN_ERROR || response.getCode() == BaseResponseCode.USERS_NOT_LOGIN) {
                //接口登录过期  -- 单独处理
                iApi.onSessionOutOfDate();
            } else if (response.getCode() == BaseResponseCode.RESPONSE_SUCCESS) {
                //请求成功 200
                iApi.onNext(response);
            } else {
                //业务错误
                iApi.onBizError(response);
            }
        }
    }
}
