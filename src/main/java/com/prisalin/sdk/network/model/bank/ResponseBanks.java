/*
 * Reply listing banks: the shared Result, a list of BanksItem entries and a request UUID string,
 * each with a getter and a setter.
 */
package com.prisalin.sdk.network.model.bank;

import com.prisalin.sdk.c2c.network.model.Result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseBanks {

    @SerializedName("result")
    private Result result;

    @SerializedName("banks")
    private List<BanksItem> banks;

    @SerializedName("requestUUID")
    private String requestUUID;

    public List<BanksItem> getBanks() {
        return banks;
    }

    /**
     * Declared to return Object although the field is a String, so callers must cast to use it as
     * a string.
     */
    public Object getRequestUUID() {
        return requestUUID;
    }

    public Result getResult() {
        return result;
    }

    public void setBanks(List<BanksItem> banks) {
        this.banks = banks;
    }

    public void setRequestUUID(String requestUUID) {
        this.requestUUID = requestUUID;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * The banks list prints through List.toString, which calls BanksItem.toString for each entry;
     * a null list prints as 'null'.
     */
    @Override
    public String toString() {
        return "ResponseBanks{" +
                "result = '" + result + '\'' +
                ",banks = '" + banks + '\'' +
                ",requestUUID = '" + requestUUID + '\'' +
                "}";
    }
}
