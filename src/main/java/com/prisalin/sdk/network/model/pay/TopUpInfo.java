/*
 * Holds one top-up record as Gson maps it from and to JSON, with each field bound to the key in
 * its @SerializedName annotation, so a Java field can be renamed without changing the wire key.
 * Getters and setters read and write the fields directly with no checks or conversion, and
 * toString renders every field as one string.
 */
package com.prisalin.sdk.network.model.pay;

import com.google.gson.annotations.SerializedName;
import com.prisalin.app.android.datanetwork.model.topUp.ChargePackage;

/**
 * Keys absent from the JSON leave reference fields null and the int and long fields at 0, so a
 * caller cannot tell a missing number from a real zero.
 */
public class TopUpInfo {

    @SerializedName("imageId")
    private String imageId;

    @SerializedName("ownerSide")
    private int ownerSide;

    @SerializedName("chargeType")
    private String chargeType;

    /**
     * InternetPackage resolves to the type of that name in this package, and Gson builds it from
     * the nested JSON object under this key.
     */
    @SerializedName("internetPackage")
    private InternetPackage internetPackage;

    @SerializedName("description")
    private String description;

    @SerializedName("trackingCode")
    private String trackingCode;

    /**
     * Gson fills this long only from a whole JSON number; a value with a fractional part makes
     * parsing fail instead of being truncated.
     */
    @SerializedName("creationDate")
    private long creationDate;

    @SerializedName("type")
    private int type;

    @SerializedName("targetedCellNumber")
    private String targetedCellNumber;

    @SerializedName("topUpDescription")
    private String topUpDescription;

    @SerializedName("productCode")
    private String productCode;

    /**
     * feeCharge is an int, so a JSON number outside the int range or with a fraction fails parsing
     * rather than being cut down to fit.
     */
    @SerializedName("feeCharge")
    private int feeCharge;

    @SerializedName("name")
    private String name;

    @SerializedName("operatorId")
    private int operatorId;

    /**
     * ChargePackage comes from a different package than InternetPackage, and Gson maps this nested
     * object with that imported type.
     */
    @SerializedName("chargePackage")
    private ChargePackage chargePackage;

    @SerializedName("expirationDate")
    private long expirationDate;

    /**
     * status, type, ownerSide and operatorId are plain ints with no range checked here; any value
     * in the JSON is stored as given.
     */
    @SerializedName("status")
    private int status;

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageId() {
        return imageId;
    }

    public void setOwnerSide(int ownerSide) {
        this.ownerSide = ownerSide;
    }

    public int getOwnerSide() {
        return ownerSide;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setInternetPackage(InternetPackage internetPackage) {
        this.internetPackage = internetPackage;
    }

    public InternetPackage getInternetPackage() {
        return internetPackage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setTargetedCellNumber(String targetedCellNumber) {
        this.targetedCellNumber = targetedCellNumber;
    }

    public String getTargetedCellNumber() {
        return targetedCellNumber;
    }

    public void setTopUpDescription(String topUpDescription) {
        this.topUpDescription = topUpDescription;
    }

    public String getTopUpDescription() {
        return topUpDescription;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setFeeCharge(int feeCharge) {
        this.feeCharge = feeCharge;
    }

    public int getFeeCharge() {
        return feeCharge;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public void setChargePackage(ChargePackage chargePackage) {
        this.chargePackage = chargePackage;
    }

    public ChargePackage getChargePackage() {
        return chargePackage;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Every value, numbers included, is wrapped in single quotes, and null fields print as
        // 'null'. The two nested package objects print through their own toString, so the output
        // holds only as much detail as those types give.
        return
                "TopUpInfo{" +
                        "imageId = '" + imageId + '\'' +
                        ",ownerSide = '" + ownerSide + '\'' +
                        ",chargeType = '" + chargeType + '\'' +
                        ",internetPackage = '" + internetPackage + '\'' +
                        ",description = '" + description + '\'' +
                        ",trackingCode = '" + trackingCode + '\'' +
                        ",creationDate = '" + creationDate + '\'' +
                        ",type = '" + type + '\'' +
                        ",targetedCellNumber = '" + targetedCellNumber + '\'' +
                        ",topUpDescription = '" + topUpDescription + '\'' +
                        ",productCode = '" + productCode + '\'' +
                        ",feeCharge = '" + feeCharge + '\'' +
                        ",name = '" + name + '\'' +
                        ",operatorId = '" + operatorId + '\'' +
                        ",chargePackage = '" + chargePackage + '\'' +
                        ",expirationDate = '" + expirationDate + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
