/*
 * Carries the server reply to a dynamic PIN request, which Gson fills from the JSON key result;
 * toString shows only that Result.
 */
package com.prisalin.sdk.c2c.network.model.harim.otp;

import com.google.gson.annotations.SerializedName;
import com.prisalin.sdk.c2c.network.model.Result;

public class ResponseC2cDynamicPin {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "ResponseDynamicPin{" +
                "result=" + result +
                '}';
    }
}
