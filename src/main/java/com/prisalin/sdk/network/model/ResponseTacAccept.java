package com.prisalin.sdk.network.model;

import hf.b_2;

import java.util.List;
import java.util.Map;

/**
 * Carries a subset of the ResponseTac fields, and only result has a setter.
 */
public class ResponseTacAccept {

    @b_2("features")
    private Map<String, ResponseFeature> features;

    @b_2("gateways")
    private List<Integer> gateways;

    @b_2("result")
    private Result result;

    @b_2("transactionType")
    private Integer transactionType;

    public Map<String, ResponseFeature> getFeatures() {
        return features;
    }

    public List<Integer> getGateways() {
        return gateways;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Boxed, so it may be null. Unboxing it into int then throws NullPointerException.
     */
    public Integer getTransactionType() {
        return transactionType;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
