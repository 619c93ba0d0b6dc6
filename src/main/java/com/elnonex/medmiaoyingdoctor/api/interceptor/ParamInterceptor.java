/*
 * Passes each OkHttp request on unchanged, or, when the token string is non-empty, rebuilds it
 * with a "token" header before calling chain.proceed.
 */
package com.elnonex.medmiaoyingdoctor.api.interceptor;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ParamInterceptor implements Interceptor{

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        String token = "";

        Request request = originalRequest;

        if (!TextUtils.isEmpty(token)) {
            LogUtils.d("token====" + token);
            // Passing the original method and body back to the builder keeps the verb and payload,
            // so only the header differs.
            request = originalRequest.newBuilder()
                    .addHeader("token", token)//添加统一的请求头
                    .method(originalRequest.method(), originalRequest.body())
                    .build();
        }

        return chain.proceed(request);
    }
}
