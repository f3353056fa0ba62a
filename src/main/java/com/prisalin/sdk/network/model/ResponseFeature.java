/*
 * One feature entry from the features maps in ResponseTac and ResponseTacAccept: a title, a URL,
 * an editable flag and an integer isProtected value.
 */
package com.prisalin.sdk.network.model;

import com.google.gson.annotations.SerializedName;

public class ResponseFeature {

    @SerializedName("editable")
    private boolean editable;

    /**
     * An int rather than a boolean, so the JSON carries a number; a missing key reads as 0.
     */
    @SerializedName("isProtected")
    private int isProtected;

    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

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
