/*
 * Gson-mapped response base holding the server's "result" block, which subclasses extend.
 */
package com.prisalin.sdk.c2c.network.model;

import com.google.gson.annotations.SerializedName;

public class GenericResult {
    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }
}
