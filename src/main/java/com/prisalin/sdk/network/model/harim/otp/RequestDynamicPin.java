package com.prisalin.sdk.network.model.harim.otp;

import hf.JsonName;

/**
 * Request body with no setters, so every field is fixed by the constructor.
 */
public class RequestDynamicPin {
    @JsonName("certFile")
    private String certFile;
    @JsonName("amount")
    private Long amount;
    @JsonName("transactionType")
    private Integer transactionType;
    /**
     * Serialized under the key pan, not panDto.
     */
    @JsonName("pan")
    private PanDto panDto;

    /**
     * Argument order differs from field order: amount comes first and transactionType last. Boxed
     * types accept null.
     */
    public RequestDynamicPin(Long amount, String certFile, PanDto panDto, Integer transactionType) {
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

    public PanDto getPanDto() {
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
