package com.prisalin.sdk.network.model;

import hf.b_2;

public class ResponseVerifyDevice {

    @b_2("result")
    private Result result;

    /**
     * A primitive, so an unset value reads as false, the same as an explicit false.
     */
    @b_2("verified")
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
        // verified prints as 'true' or 'false' inside quotes.
        return "ResponseVerifyDevice{" +
                "result = '" + result + '\'' +
                ",verified = '" + verified + '\'' +
                "}";
    }
}
