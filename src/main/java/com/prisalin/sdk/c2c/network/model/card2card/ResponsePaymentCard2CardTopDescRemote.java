/*
 * Top description block with text and integer colours for text and background, read through
 * getters only; a missing key gives null.
 */
package com.prisalin.sdk.c2c.network.model.card2card;

import com.google.gson.annotations.SerializedName;

public class ResponsePaymentCard2CardTopDescRemote {

    @SerializedName("backgroundColor")
    private Integer backgroundColor;

    @SerializedName("text")
    private String text;

    @SerializedName("textColor")
    private Integer textColor;

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public String getText() {
        return text;
    }

    public Integer getTextColor() {
        return textColor;
    }
}
