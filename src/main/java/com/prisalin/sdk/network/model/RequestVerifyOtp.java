package com.prisalin.sdk.network.model;

import hf.b_2;

import java.util.List;

/**
 * Has no getters, and the fields are package-private. The features list is kept by reference, not
 * copied.
 */
public class RequestVerifyOtp {
    @b_2("features")
    List<String> features;
    @b_2("smsToken")
    String smsToken;

    public RequestVerifyOtp(List<String> features, String smsToken) {
        this.features = features;
        this.smsToken = smsToken;
    }
}
