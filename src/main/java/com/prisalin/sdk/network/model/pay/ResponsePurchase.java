package com.prisalin.sdk.network.model.pay;

import com.prisalin.sdk.network.model.Result;

import hf.JsonName;

/**
 * Purchase result. amount and paymentResult are int and default to 0 when absent.
 */
public class ResponsePurchase{
    @JsonName("result")
    private Result result;
    @JsonName("amount")
    private int amount;

    @JsonName("trackingCode")
    private String trackingCode;

    @JsonName("rrn")
    private String rrn;

    @JsonName("imageId")
    private String imageId;

    @JsonName("businessName")
    private String businessName;

    /**
     * A boxed Long, so unlike the int fields it can be null when the key is absent. Unbox only
     * after a null check.
     */
    @JsonName("date")
    private Long date;

    @JsonName("source")
    private String source;

    @JsonName("message")
    private String message;

    /**
     * Has no setter, unlike the other fields here, so only deserialization sets it.
     */
    @JsonName("paymentResult")
    private int paymentResult;

    public int getAmount() {
        return amount;
    }

    public String getBusinessName() {
        return businessName;
    }

    public Long getDate() {
        return date;
    }

    public String getImageId() {
        return imageId;
    }


    public String getMessage() {
        return message;
    }

    public int getPaymentResult() {
        return paymentResult;
    }

    public Result getResult() {
        return result;
    }

    public String getRrn() {
        return rrn;
    }

    public String getSource() {
        return source;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    @Override
    public String toString() {
        return "ResponsePurchase{" +
                "result=" + result +
                ", amount=" + amount +
                ", trackingCode='" + trackingCode + '\'' +
                ", rrn='" + rrn + '\'' +
                ", imageId='" + imageId + '\'' +
                ", businessName='" + businessName + '\'' +
                ", date=" + date +
                ", source='" + source + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
