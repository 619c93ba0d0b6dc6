/*
 * Filled only by deserialisation. Keeping data as a JsonElement lets each handler map it later
 * onto its own request bean.
 */
package com.elnonex.medmiaoyingdoctor.base;

import com.google.gson.JsonElement;

/**
 * The envelope a web page sends over the bridge; the payload is in data, kept as the page wrote it.
 */
public class BaseJSBean {
    private JsonElement data;

    public JsonElement getData() {
        return data;
    }
}
