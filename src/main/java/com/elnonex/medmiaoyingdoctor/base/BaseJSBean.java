package com.elnonex.medmiaoyingdoctor.base;

/**
 * The envelope a web page sends over the bridge; the payload is in data.
 */
public class BaseJSBean {
    private Object data;

    public Object getData() {
        return data;
    }
}
