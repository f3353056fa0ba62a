/*
 * Holds the reply to a bill payment: a Result, a message, the BillInfo that was paid, a numeric
 * paymentResult, a source string and an rrn. Gson fills it, and setters let callers replace any
 * part.
 */
package com.prisalin.sdk.network.model.pay;

import com.prisalin.sdk.c2c.network.model.Result;

import com.google.gson.annotations.SerializedName;

public class ResponseBill{
    @SerializedName("result")
    private Result result;

    @SerializedName("message")
    private String message;

    /**
     * Null when the reply has no billInfo object; the getter returns the same instance it holds.
     */
    @SerializedName("billInfo")
    private BillInfo billInfo;

    /**
     * Primitive int, so a reply without this key reads as 0, which callers cannot tell apart from
     * a 0 the server actually sent.
     */
    @SerializedName("paymentResult")
    private int paymentResult;

    /**
     * A plain string here, unlike the Source object used in RequestPay.
     */
    @SerializedName("source")
    private String source;

    @SerializedName("rrn")
    private String rrn;

    public BillInfo getBillInfo() {
        return billInfo;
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

    public void setBillInfo(BillInfo billInfo) {
        this.billInfo = billInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPaymentResult(int paymentResult) {
        this.paymentResult = paymentResult;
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

    @Override
    public String toString() {
        return "ResponseBill{" +
                "result = '" + result + '\'' +
                ",billInfo = '" + billInfo + '\'' +
                ",paymentResult = '" + paymentResult + '\'' +
                ",source = '" + source + '\'' +
                ",message = '" + message + '\'' +
                ",rrn = '" + rrn + '\'' +
                "}";
    }
}
