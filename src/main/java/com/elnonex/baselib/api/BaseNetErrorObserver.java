/*
 * Turns an error raised by an API request stream into a message string and hands it to
 * IBaseApi.onNetError. The branch is chosen from the throwable's cause, and apiName, set in the
 * constructor or by setApiName before the error arrives, is appended so the text names the failing
 * endpoint.
 */
package com.elnonex.baselib.api;

import com.blankj.utilcode.util.NetworkUtils;

import io.reactivex.functions.Consumer;

/**
 * 在Api中处理Throwable错误
 */
public class BaseNetErrorObserver implements Consumer<Throwable> {

    private IBaseApi iApi;
    private String apiName;

    public BaseNetErrorObserver(IBaseApi iApi, String apiName) {
        this.iApi = iApi;
        this.apiName = apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    @Override
    public void accept(final Throwable errorThrowable) throws Exception {
        // A throwable with no cause is either the app's own AppNetErrorException, which gets the
        // plain no-connection text without a name, or anything else, which gets the unknown-error
        // text plus apiName.
        if (errorThrowable.getCause() == null) {
            //应用内错误
            if (errorThrowable instanceof AppNetErrorException) {
                iApi.onNetError(BaseResponseCode.NET_NO_CONNECT_ERROR);
            } else {
                iApi.onNetError(BaseResponseCode.UNKNOWN_ERROR + apiName);
            }
        } else if (errorThrowable.getCause().toString().contains("UnknownHostException")) {
            //无法解析主机 附带对应接口名
            if (!NetworkUtils.isConnected()) {
                iApi.onNetError("网络异常" + apiName);
            } else {
                iApi.onNetError(BaseResponseCode.UNKNOWN_ERROR + apiName);
            }
        } else {
            //其他错误 附带对应接口名
            iApi.onNetError(errorThrowable.getCause().toString() + apiName);
        }
    }
}
