package com.prisalin.sdk.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Holds only result, in the same shape as GenericResult.
 */
public class ResponseOtp {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

}
