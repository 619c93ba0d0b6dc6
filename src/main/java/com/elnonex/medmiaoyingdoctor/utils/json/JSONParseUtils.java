/*
 * Thin static wrappers over fastjson that turn JSON text into one object or into a list of the
 * given class.
 */
package com.elnonex.medmiaoyingdoctor.utils.json;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson 解析
 */
public class JSONParseUtils {

    public static <T> T parse(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
