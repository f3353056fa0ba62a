/*
 * Holds a payment reply for display: a Result, title, color, image keys, amount, message, pay
 * info, status, an ordered map of activity entries, an optional redirect detail and an
 * autoRedirect flag. It has getters only, so every value comes from parsing.
 */
package com.prisalin.sdk.network.model.pay;

import com.prisalin.sdk.c2c.network.model.Result;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;

public class ResponsePay {

    @SerializedName("result")
    private Result result;

    @SerializedName("title")
    private String title;

    @SerializedName("color")
    private int color;

    @SerializedName("imageId")
    private String imageId;

    @SerializedName("amount")
    private int amount;

    @SerializedName("messageImageId")
    private String messageImageId;

    @SerializedName("message")
    private String message;
    /**
     * Gson parses each outer JSON object name into an Integer, so a name such as "1" becomes 1,
     * and a non-numeric name fails the parse. LinkedHashMap keeps both levels in the order the
     * server sent them.
     */
    @SerializedName("activityInfo")
    private LinkedHashMap<Integer, LinkedHashMap<String, String>> activityInfo;

    @SerializedName("payInfo")
    private String payInfo;

    @SerializedName("status")
    private String status;

    @SerializedName("paymentResult")
    private int paymentResult;

    @SerializedName("redirectDetail")
    private ResponseInAppRedirectDetail redirectDetail;

    /**
     * Gson keeps this field initializer through the implicit no-argument constructor, so a reply
     * without autoRedirect stays true, while an explicit false overrides it.
     */
    @SerializedName("autoRedirect")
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
