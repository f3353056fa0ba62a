/*
 * Parsed reply holding the shared Result and a verified flag, with a getter and setter for each.
 */
package com.prisalin.sdk.network.model;

import com.prisalin.sdk.c2c.network.model.Result;

import com.google.gson.annotations.SerializedName;

public class ResponseVerifyDevice {

    @SerializedName("result")
    private Result result;

    /**
     * Primitive boolean, so a reply missing "verified" reads as false, the same as an explicit
     * false.
     */
    @SerializedName("verified")
    private boolean verified;

    public Result getResult() {
        return result;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    @Override
    public String toString() {
        return "ResponseVerifyDevice{" +
                "result = '" + result + '\'' +
                ",verified = '" + verified + '\'' +
                "}";
    }
}
