/*
 * Parsed reply bundling a gateway list with a default gateway, feature entries keyed by name, a
 * mode, the shared Result, a shouldAcceptTac flag with tacUrl, a transaction type and user
 * details. The primitive ints defaultGateway and mode read as 0 when absent, while the boxed
 * shouldAcceptTac and transactionType read as null, so callers null-check those before unboxing.
 */
package com.prisalin.sdk.network.model;

import com.google.gson.annotations.SerializedName;
import com.prisalin.mini_domain.model.user.ResponseUserDetail;
import com.prisalin.sdk.c2c.network.model.Result;

import java.util.List;
import java.util.Map;

public class ResponseTac {

    @SerializedName("defaultGateway")
    private int defaultGateway;

    /**
     * Map keys are the property names of the JSON "features" object, and each value parses as a
     * ResponseFeature.
     */
    @SerializedName("features")
    private Map<String, ResponseFeature> features;

    /**
     * Gateways arrive as integers; defaultGateway is a separate int, and this class does not check
     * that it appears in the list.
     */
    @SerializedName("gateways")
    private List<Integer> gateways;

    @SerializedName("mode")
    private int mode;

    @SerializedName("result")
    private Result result;

    @SerializedName("shouldAcceptTac")
    private Boolean shouldAcceptTac;

    @SerializedName("tacUrl")
    private String tacUrl;

    @SerializedName("transactionType")
    private Integer transactionType;

    @SerializedName("userDetail")
    private ResponseUserDetail userDetail;

    public int getDefaultGateway() {
        return defaultGateway;
    }

    public Map<String, ResponseFeature> getFeatures() {
        return features;
    }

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
