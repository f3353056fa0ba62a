package com.prisalin.sdk.network.model.pay;

import com.prisalin.sdk.network.model.Result;

import hf.JsonName;

import java.util.LinkedHashMap;

/**
 * Read-only payment result with no setters and no toString, so logging it prints only the default
 * Object form.
 */
public class ResponsePay {

    @JsonName("result")
    private Result result;

    @JsonName("title")
    private String title;

    @JsonName("color")
    private int color;

    @JsonName("imageId")
    private String imageId;

    @JsonName("amount")
    private int amount;

    @JsonName("messageImageId")
    private String messageImageId;

    @JsonName("message")
    private String message;
    /**
     * LinkedHashMaps keep entries in insertion order. The outer map is keyed by Integer, the inner
     * one by String.
     */
    @JsonName("activityInfo")
    private LinkedHashMap<Integer, LinkedHashMap<String, String>> activityInfo;

    @JsonName("payInfo")
    private String payInfo;

    @JsonName("status")
    private String status;

    @JsonName("paymentResult")
    private int paymentResult;

    @JsonName("redirectDetail")
    private ResponseInAppRedirectDetail redirectDetail;

    /**
     * Starts as true, so it stays true unless the payload sets it false, as long as the
     * deserializer leaves absent keys untouched.
     */
    @JsonName("autoRedirect")
    private boolean autoRedirect = true;

    public LinkedHashMap<Integer, LinkedHashMap<String, String>> getActivityInfo() {
        return activityInfo;
    }

    public int getAmount() {
        return amount;
    }

    public int getColor() {
        return color;
    }

    public String getImageId() {
        return imageId;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageImageId() {
        return messageImageId;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public int getPaymentResult() {
        return paymentResult;
    }

    public ResponseInAppRedirectDetail getRedirectDetail() {
        return redirectDetail;
    }

    public Result getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAutoRedirect() {
        return autoRedirect;
    }
}
