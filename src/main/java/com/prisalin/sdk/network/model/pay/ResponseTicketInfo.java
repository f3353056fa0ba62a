/*
 * Holds the details fetched for a payment ticket before paying: a Result, amount, certificate
 * string, tracking code, wallet balance and two image key lists, one under images and one under
 * ipgImages. Setters cover result, amount, certFile, trackingCode and images, while walletBalance
 * and ipgImages keep their parsed values.
 */
package com.prisalin.sdk.network.model.pay;

import com.prisalin.sdk.c2c.network.model.Result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseTicketInfo{
    @SerializedName("result")
    private Result result;

    @SerializedName("amount")
    private int amount;

    @SerializedName("certFile")
    private String certFile;

    @SerializedName("trackingCode")
    private String trackingCode;

    @SerializedName("images")
    private List<String> images;

    /**
     * Starts at -1 through the implicit no-argument constructor Gson uses. A reply without
     * walletBalance therefore reads -1, while a sent 0 reads 0, so callers can tell a missing
     * balance from an empty one.
     */
    @SerializedName("walletBalance")
    private int walletBalance = -1;

    /**
     * Null when absent, and kept separate from images.
     */
    @SerializedName("ipgImages")
    private List<String> ipgImages;

    public int getAmount() {
        return amount;
    }

    public String getCertFile() {
        return certFile;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getIpgImages() {
        return ipgImages;
    }

    public Result getResult() {
        return result;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public int getWalletBalance() {
        return walletBalance;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCertFile(String certFile) {
        this.certFile = certFile;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    @Override
    public String toString() {
        // Here walletBalance prints -1 when the key was missing.
        return
                "ResponseTicketInfo{" +
                        "result=" + result +
                        ", amount=" + amount +
                        ", certFile='" + certFile + '\'' +
                        ", trackingCode='" + trackingCode + '\'' +
                        ", images=" + images +
                        ", walletBalance=" + walletBalance +
                        ", ipgImages=" + ipgImages +
                        '}';
    }
}
