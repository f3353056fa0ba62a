/*
 * Parsed reply holding the shared Result plus a shouldVerify flag. Because shouldVerify is a
 * primitive boolean, a reply without that key reads as false rather than null.
 */
package com.prisalin.sdk.network.model;

import com.prisalin.sdk.c2c.network.model.Result;

import com.google.gson.annotations.SerializedName;

public class ResponseDeviceInquiry {

    @SerializedName("result")
    private Result result;

    @SerializedName("shouldVerify")
    private boolean shouldVerify;

    public Result getResult() {
        return result;
    }

    public boolean isShouldVerify() {
        return shouldVerify;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setShouldVerify(boolean shouldVerify) {
        this.shouldVerify = shouldVerify;
    }

    /**
     * The boolean prints in quotes like the other field, e.g. shouldVerify = 'true'.
     */
    @Override
    public String toString() {
        return "ResponseDeviceInquiry{" +
                "result = '" + result + '\'' +
                ",shouldVerify = '" + shouldVerify + '\'' +
                "}";
    }
}
