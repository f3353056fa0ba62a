/*
 * Builds the JSON body for a dynamic PIN request from an amount, a certificate string, a
 * transaction type and a PanDtoDomain card object. All four are set once in the constructor and
 * read back through getters.
 */
package com.prisalin.sdk.network.model.harim.otp;

import com.google.gson.annotations.SerializedName;
import com.prisalin.sdk.android.domain.model.harim.otp.PanDtoDomain;

public class RequestDynamicPin {
    @SerializedName("certFile")
    private String certFile;
    /**
     * The boxed Long and Integer may be left null by the caller, because the constructor passes
     * them through unchecked.
     */
    @SerializedName("amount")
    private Long amount;
    @SerializedName("transactionType")
    private Integer transactionType;
    /**
     * Sent under the key pan, so the JSON name differs from the field and getter names.
     */
    @SerializedName("pan")
    private PanDtoDomain panDto;

    public RequestDynamicPin(Long amount, String certFile, PanDtoDomain panDto, Integer transactionType) {
        this.amount = amount;
        this.certFile = certFile;
        this.panDto = panDto;
        this.transactionType = transactionType;
    }

    public Long getAmount() {
        return amount;
    }

    public String getCertFile() {
        return certFile;
    }

    public PanDtoDomain getPanDto() {
        return panDto;
    }

    public Integer getTransactionType() {
        return transactionType;
    }

    @Override
    public String toString() {
        return "RequestDynamicPin{" +
                "amount=" + amount +
                ", certFile='" + certFile + '\'' +
                ", panDto=" + panDto +
                ", transactionType=" + transactionType +
                '}';
    }
}
