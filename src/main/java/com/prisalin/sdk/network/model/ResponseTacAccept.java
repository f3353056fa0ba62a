/*
 * Parsed reply with the same features, gateways, Result and transactionType fields as ResponseTac,
 * without mode, default gateway, URL or user detail.
 */
package com.prisalin.sdk.network.model;

import com.prisalin.sdk.c2c.network.model.Result;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class ResponseTacAccept {

    @SerializedName("features")
    private Map<String, ResponseFeature> features;

    @SerializedName("gateways")
    private List<Integer> gateways;

    @SerializedName("result")
    private Result result;

    @SerializedName("transactionType")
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

    public Integer getTransactionType() {
        return transactionType;
    }

    /**
     * Only result has a setter, so a caller can replace the status after parsing while the other
     * fields stay as parsed.
     */
    public void setResult(Result result) {
        this.result = result;
    }
}
