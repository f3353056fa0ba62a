package com.prisalin.sdk.network.model;

import hf.b_2;

public class ResponseDeviceInquiry {

    @b_2("result")
    private Result result;

    /**
     * A primitive, so it is never null. An unset value reads as false, the same as an explicit
     * false.
     */
    @b_2("shouldVerify")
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

    @Override
    public String toString() {
        // shouldVerify prints as 'true' or 'false' inside quotes.
        return "ResponseDeviceInquiry{" +
                "result = '" + result + '\'' +
                ",shouldVerify = '" + shouldVerify + '\'' +
                "}";
    }
}
