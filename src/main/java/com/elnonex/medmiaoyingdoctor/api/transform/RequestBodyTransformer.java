/*
 * Two ways to turn a parameter map into an OkHttp body: URL-encoded form fields or one JSON
 * object.
 */
package com.elnonex.medmiaoyingdoctor.api.transform;

import com.elnonex.medmiaoyingdoctor.utils.GsonUtil;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 请求参数转请求体
 */
public class RequestBodyTransformer {

    /**
     * 表单（application/x-www-form-urlencoded）
     */
    public static RequestBody getRequestBody(Map<String, String> map) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // A null value is sent as an empty field, e.g. {page=null} becomes "page=".
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.build();
    }

    /**
     * JSON，值可为字符串、数字、数组
     */
    public static RequestBody getJsonRequestBody(Map<String, ?> map) {
        // The whole map is serialised through GsonUtil and sent with a UTF-8 JSON content type.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.objToJson(map));
    }
}
