/*
 * Holds one saved card as Gson reads it from JSON: the card number split into prefix and postfix
 * strings, plus expiry, holder, bank, two image keys and a list of color integers. Callers read it
 * through getters. Only the index, expiry, prefix and postfix have setters, so holder, bank, image
 * keys and colors keep their parsed values.
 */
package com.prisalin.sdk.network.model.card;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardsItem {
    @SerializedName("prefix")
    private String prefix;
    @SerializedName("expireDate")
    private String expireDate;
    @SerializedName("postfix")
    private String postfix;
    @SerializedName("cardIndex")
    private String cardIndex;
    @SerializedName("cardHolder")
    private String cardHolder;
    @SerializedName("bankName")
    private String bankName;
    /**
     * Filled from the JSON key imageId, while the field named imageId below comes from
     * logoImageId. Getters follow the field names, so getImageIdPattern returns the value of the
     * imageId key.
     */
    @SerializedName("imageId")
    private String imageIdPattern;
    @SerializedName("logoImageId")
    private String imageId;
    /**
     * Boxed integers that keep the JSON array order; null when the key is absent.
     */
    @SerializedName("colorRange")
    private List<Integer> colorRange;

    public String getBankName() {
        return bankName;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public String getCardIndex() {
        return cardIndex;
    }

    public List<Integer> getColorRange() {
        return colorRange;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImageIdPattern() {
        return imageIdPattern;
    }

    public String getPostfix() {
        return postfix;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setCardIndex(String cardIndex) {
        this.cardIndex = cardIndex;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setPostfix(String postfix) {
        this.postfix = postfix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public String toString() {
        return "CardsItem{" +
                "prefix='" + prefix + '\'' +
                ", expireDate='" + expireDate + '\'' +
                ", postfix='" + postfix + '\'' +
                ", cardIndex='" + cardIndex + '\'' +
                ", cardHolder='" + cardHolder + '\'' +
                ", bankName='" + bankName + '\'' +
                ", imageId='" + imageIdPattern + '\'' +
                ", logoImageId='" + imageId + '\'' +
                ", colorRange=" + colorRange +
                '}';
    }
}
