package com.prisalin.sdk.network.model;

import hf.b_2;

public class ResponseFeature {

    @b_2("editable")
    private boolean editable;

    /**
     * An int despite the "is" prefix. When unset it reads as 0, not as a boolean.
     */
    @b_2("isProtected")
    private int isProtected;

    @b_2("title")
    private String title;

    @b_2("url")
    private String url;

    /**
     * Returns a primitive, so an unset value reads as false.
     */
    public boolean getEditable() {
        return editable;
    }

    public int getIsProtected() {
        return isProtected;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
