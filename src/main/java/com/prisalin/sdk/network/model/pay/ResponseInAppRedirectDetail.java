package com.prisalin.sdk.network.model.pay;

import hf.JsonName;

/**
 * Read-only redirect details. method is an int, so an absent value reads as 0.
 */
public class ResponseInAppRedirectDetail {

    @JsonName("method")
    private int method;
    @JsonName("data")
    private String data;
    @JsonName("text")
    private String text;
    @JsonName("path")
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
