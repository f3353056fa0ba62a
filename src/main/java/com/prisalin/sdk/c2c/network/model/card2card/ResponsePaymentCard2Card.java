/*
 * Payment response that Gson parses on top of GenericResult, so the nested "result" block is read
 * as well. The class adds its own top-level amount, status, title, message, image and colour, a
 * top description block and an ordered activity map.
 */
package com.prisalin.sdk.c2c.network.model.card2card;

import com.google.gson.annotations.SerializedName;
import com.prisalin.sdk.c2c.network.model.GenericResult;

import java.util.LinkedHashMap;

public class ResponsePaymentCard2Card extends GenericResult {

    @SerializedName("amount")
    private Integer amount;

    @SerializedName("color")
    private Integer color;

    @SerializedName("imageId")
    private String imageId;

    @SerializedName("message")
    private String message;

    /**
     * Here status is a String, while the status inside Result is an Integer.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("title")
    private String title;

    @SerializedName("topDescription")
    private ResponsePaymentCard2CardTopDescRemote responsePaymentCard2CardTopDescRemote;

    /**
     * LinkedHashMap keeps the JSON order of the entries. Each outer key in the JSON must parse as
     * an integer for Gson to convert it.
     */
    @SerializedName("activityInfo")
    private LinkedHashMap<Integer,LinkedHashMap<String,String>> activityInfo;

    public LinkedHashMap<Integer, LinkedHashMap<String, String>> getActivityInfo() {
        return activityInfo;
    }

    public Integer getAmount() {
        return amount;
    }

    public Integer getColor() {
        return color;
    }

    public String getImageId() {
        return imageId;
    }

    public String getMessage() {
        return message;
    }

    public ResponsePaymentCard2CardTopDescRemote getResponsePaymentCard2CardTopDescRemote() {
        return responsePaymentCard2CardTopDescRemote;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

}
