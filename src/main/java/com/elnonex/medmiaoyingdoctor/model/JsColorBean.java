/*
 * Carries the colour name a web page sends for the status bar, set and read as one plain string.
 */
package com.elnonex.medmiaoyingdoctor.model;

/**
 * The colour a web page asks for the status bar ("green").
 */
public class JsColorBean {
    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
