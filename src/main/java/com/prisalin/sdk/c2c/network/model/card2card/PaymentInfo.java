/*
 * Mutable payment record that Gson fills from JSON, with a getter and setter for every field. All
 * numeric fields are boxed, so a key missing from the JSON leaves null rather than zero.
 */
package com.prisalin.sdk.c2c.network.model.card2card;

import com.google.gson.annotations.SerializedName;

public class PaymentInfo {
    @SerializedName("type")
    private Integer type;
    @SerializedName("amount")
    private Integer amount;
    /**
     * Both dates are Long, unlike amount and feeCharge, which are Integer.
     */
    @SerializedName("creationDate")
    private Long creationDate;
    @SerializedName("feeCharge")
    private Integer feeCharge;
    @SerializedName("expirationDate")
    private Long expirationDate;
    @SerializedName("name")
    private String name;
    @SerializedName("imageId")
    private String imageId;
    @SerializedName("destDescription")
    private String destDescription;
    @SerializedName("sourceDescription")
    private String sourceDescription;
    @SerializedName("message")
    private String message;
    @SerializedName("ownerSide")
    private Integer ownerSide;
    @SerializedName("trackingCode")
    private String trackingCode;

    /**
     * Getters return the boxed values as stored; unboxing a missing one, for example int t =
     * getType(), throws NullPointerException.
     */
    public Integer getType() {
        return type;
    }

    public Integer getAmount() {
        return amount;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public Integer getFeeCharge() {
        return feeCharge;
    }

    public Long getExpirationDate() {
        return expirationDate;
    }

    public String getName() {
        return name;
    }

    public String getImageId() {
        return imageId;
    }

    public String getDestDescription() {
        return destDescription;
    }

    public String getSourceDescription() {
        return sourceDescription;
    }

    public String getMessage() {
        return message;
    }

    public Integer getOwnerSide() {
        return ownerSide;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    /**
     * The setters let code fill or change a record by hand. They store any value, including null,
     * without checking it.
     */
    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setCreationDate(Long creationDate) {
        this.creationDate = creationDate;
    }

    public void setDestDescription(String destDescription) {
        this.destDescription = destDescription;
    }

    public void setExpirationDate(Long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setFeeCharge(Integer feeCharge) {
        this.feeCharge = feeCharge;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerSide(Integer ownerSide) {
        this.ownerSide = ownerSide;
    }

    public void setSourceDescription(String sourceDescription) {
        this.sourceDescription = sourceDescription;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
