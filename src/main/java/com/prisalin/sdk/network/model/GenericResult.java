/*
 * Gson-mapped response holding only the "result" object; Gson ignores any other JSON keys when
 * parsing.
 */
package com.prisalin.sdk.network.model;

import com.prisalin.sdk.c2c.network.model.Result;

import com.google.gson.annotations.SerializedName;

public class GenericResult {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }
}
