package com.prisalin.sdk.network.model;

import hf.b_2;

import java.util.List;
import java.util.Map;

public class ResponseTac {

    /**
     * defaultGateway and mode are primitives. When unset they read as 0, which looks the same as a
     * real 0.
     */
    @b_2("defaultGateway")
    private int defaultGateway;

    /**
     * Maps string keys to ResponseFeature. The map may be null or empty.
     */
    @b_2("features")
    private Map<String, ResponseFeature> features;

    @b_2("gateways")
    private List<Integer> gateways;

    @b_2("mode")
    private int mode;

    @b_2("result")
    private Result result;

    /**
     * shouldAcceptTac and transactionType are boxed and may be null. Check them before unboxing.
     */
    @b_2("shouldAcceptTac")
    private Boolean shouldAcceptTac;

    @b_2("tacUrl")
    private String tacUrl;

    @b_2("transactionType")
    private Integer transactionType;

    @b_2("userDetail")
    private ResponseUserDetail userDetail;

    public int getDefaultGateway() {
        return defaultGateway;
    }

    public Map<String, ResponseFeature> getFeatures() {
        return features;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up here too.
     */
    public List<Integer> getGateways() {
        return gateways;
    }

    public int getMode() {
        return mode;
    }

    public Result getResult() {
        return result;
    }

    public Boolean getShouldAcceptTac() {
        return shouldAcceptTac;
    }

    public String getTacUrl() {
        return tacUrl;
    }

    public Integer getTransactionType() {
        return transactionType;
    }

    public ResponseUserDetail getUserDetail() {
        return userDetail;
    }
}
