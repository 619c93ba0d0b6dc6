/*
 * Holds one page of a paged result: the raw items and a flag telling whether a further page
 * exists.
 */
package com.elnonex.baselib.api.bean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.List;

/**
 * 分页数据 {list, hasNextPage}；list 以 Gson JsonArray 取出
 */
public class BasePageBean {

    private List<Object> list;
    private boolean hasNextPage;

    /**
     * Builds a new JsonArray on every call; a null list yields an empty array, never null.
     */
    public JsonArray getList() {
        return list == null ? new JsonArray() : new Gson().toJsonTree(list).getAsJsonArray();
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
