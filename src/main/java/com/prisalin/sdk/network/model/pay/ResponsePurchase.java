/*
 * Holds the reply to a purchase: a Result, amount, tracking code, rrn, image key, business name, a
 * date number, a source string, a message and a numeric paymentResult. Setters cover every field
 * except paymentResult, which stays as parsed.
 */
package com.prisalin.sdk.network.model.pay;

import com.prisalin.sdk.c2c.network.model.Result;

import com.google.gson.annotations.SerializedName;

public class ResponsePurchase{
    @SerializedName("result")
    private Result result;
    /**
     * Primitive int, so a missing key gives 0, and a value outside the int range fails parsing.
     */
    @SerializedName("amount")
    private int amount;

    @SerializedName("trackingCode")
    private String trackingCode;

    @SerializedName("rrn")
    private String rrn;

    @SerializedName("imageId")
    private String imageId;

    @SerializedName("businessName")
    private String businessName;

    /**
     * Boxed Long, so getDate returns null when the reply has no date, unlike the int fields, which
     * fall back to 0. Unboxing it without a check throws NullPointerException.
     */
    @SerializedName("date")
    private Long date;

    /**
     * A plain string, as in ResponseBill.
     */
    @SerializedName("source")
    private String source;

    @SerializedName("message")
    private String message;

    /**
     * Read only through getPaymentResult: it has no setter, and toString does not print it.
     */
    @SerializedName("paymentResult")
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
        // Numbers print bare and strings print in single quotes, so a null string appears as
        // 'null'.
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
