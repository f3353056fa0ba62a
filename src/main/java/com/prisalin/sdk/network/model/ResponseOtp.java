package com.prisalin.sdk.network.model;

import hf.b_2;

/**
 * Holds only result, in the same shape as GenericResult.
 */
public class ResponseOtp {

    @b_2("result")
    private Result result;

    public Result getResult() {
        return result;
    }

}
