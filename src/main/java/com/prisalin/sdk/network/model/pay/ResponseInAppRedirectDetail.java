/*
 * Describes where to send the user after a payment, as an integer method plus data, text and path
 * strings. It has no setters, so its values come from JSON parsing.
 */
package com.prisalin.sdk.network.model.pay;

import com.google.gson.annotations.SerializedName;

public class ResponseInAppRedirectDetail {

    /**
     * Reads as 0 when the key is absent.
     */
    @SerializedName("method")
    private int method;
    @SerializedName("data")
    private String data;
    @SerializedName("text")
    private String text;
    @SerializedName("path")
    private String path;

    public String getData() {
        return data;
    }

    public int getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public String getText() {
        return text;
    }
}
