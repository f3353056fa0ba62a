package com.prisalin.sdk.network.model;

import hf.b_2;

/**
 * Holds only result, which stays null until assigned because nothing here sets it.
 */
public class GenericResult {

    @b_2("result")
    private Result result;

    public Result getResult() {
        return result;
    }
}
