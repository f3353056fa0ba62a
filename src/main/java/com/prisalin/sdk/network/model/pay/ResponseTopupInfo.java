/*
 * Holds the top-up details fetched before payment: a Result, a TopUpInfo under topUp, a
 * certificate string, a PSP code, image keys and a wallet balance. Setters cover every field
 * except walletBalance.
 */
package com.prisalin.sdk.network.model.pay;

import com.prisalin.sdk.c2c.network.model.Result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseTopupInfo{
    @SerializedName("result")
    private Result result;

    /**
     * A nested object that Gson maps to TopUpInfo; null when the reply has no topUp key.
     */
    @SerializedName("topUp")
    private TopUpInfo topUp;

    @SerializedName("certFile")
    private String certFile;

    @SerializedName("pspCode")
    private String pspCode;

    /**
     * Null when absent.
     */
    @SerializedName("images")
    private List<String> images;

    /**
     * Defaults to -1 the same way as in ResponseTicketInfo. Gson keeps the initializer when the
     * key is absent, so -1 marks a missing balance and 0 marks a zero the server sent.
     */
    @SerializedName("walletBalance")
    private int walletBalance = -1;

    public String getCertFile() {
        return certFile;
    }

    public List<String> getImages() {
        return images;
    }

    public String getPspCode() {
        return pspCode;
    }

    public Result getResult() {
        return result;
    }

    public TopUpInfo getTopUp() {
        return topUp;
    }

    public int getWalletBalance() {
        return walletBalance;
    }

    public void setCertFile(String certFile) {
        this.certFile = certFile;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setPspCode(String pspCode) {
        this.pspCode = pspCode;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setTopUp(TopUpInfo topUp) {
        this.topUp = topUp;
    }

    @Override
    public String toString() {
        return
                "ResponseTopupInfo{" +
                        "result=" + result +
                        ", topUp=" + topUp +
                        ", certFile='" + certFile + '\'' +
                        ", pspCode='" + pspCode + '\'' +
                        ", images=" + images +
                        ", walletBalance=" + walletBalance +
                        '}';
    }
}
