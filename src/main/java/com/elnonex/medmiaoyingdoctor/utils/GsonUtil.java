/*
 * Wraps one shared Gson instance that turns objects into JSON text and back; LoginActivity uses
 * objToJson to hand response data to fastjson.
 */
package com.elnonex.medmiaoyingdoctor.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String objToJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T jsonToObj(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
