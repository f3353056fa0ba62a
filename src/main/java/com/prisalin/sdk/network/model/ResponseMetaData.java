/*
 * Gson-mapped reply with two URL strings, infoUrl and payUrl; it has no Result field.
 */
package com.prisalin.sdk.network.model;

import com.google.gson.annotations.SerializedName;

public class ResponseMetaData {

    @SerializedName("infoUrl")
    private String infoUrl;

    @SerializedName("payUrl")
    private String payUrl;

    public String getInfoUrl() {
        return infoUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
