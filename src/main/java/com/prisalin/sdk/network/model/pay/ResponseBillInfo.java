/*
 * Holds the bill details returned before payment: the BillInfo itself, a wallet balance, a list of
 * image keys, a certificate string and a PSP code, alongside the Result. Each field can be changed
 * through a setter.
 */
package com.prisalin.sdk.network.model.pay;

import com.prisalin.sdk.c2c.network.model.Result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseBillInfo{
    @SerializedName("result")
    private Result result;

    /**
     * Null when absent; entries keep the JSON order.
     */
    @SerializedName("images")
    private List<String> images;

    /**
     * Unlike ResponseTicketInfo and ResponseTopupInfo, this has no -1 default, so a missing key
     * reads as 0, the same as a zero balance.
     */
    @SerializedName("walletBalance")
    private int walletBalance;

    @SerializedName("billInfo")
    private BillInfo billInfo;

    /**
     * Held as a plain string; RequestPay also carries a certFile, but nothing here copies it over.
     */
    @SerializedName("certFile")
    private String certFile;

    @SerializedName("pspCode")
    private String pspCode;

    public BillInfo getBillInfo() {
        return billInfo;
    }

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

    public int getWalletBalance() {
        return walletBalance;
    }

    public void setBillInfo(BillInfo billInfo) {
        this.billInfo = billInfo;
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

    public void setWalletBalance(int walletBalance) {
        this.walletBalance = walletBalance;
    }

    @Override
    public String toString() {
        // Quotes every value, including the list and the nested BillInfo text.
        return
                "ResponseBillInfo{" +
                        "result = '" + result + '\'' +
                        ",images = '" + images + '\'' +
                        ",walletBalance = '" + walletBalance + '\'' +
                        ",billInfo = '" + billInfo + '\'' +
                        ",certFile = '" + certFile + '\'' +
                        ",pspCode = '" + pspCode + '\'' +
                        "}";
    }
}
