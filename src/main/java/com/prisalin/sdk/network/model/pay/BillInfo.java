/*
 * Describes one bill as exchanged with the server: amount, fee, identifiers, a payer-facing name
 * and image key, a tracking code and a creation time. ResponseBill and ResponseBillInfo embed it
 * under billInfo, and every field has a setter so callers can fill or adjust it after parsing.
 */
package com.prisalin.sdk.network.model.pay;

import com.google.gson.annotations.SerializedName;

public class BillInfo{
    /**
     * Primitive int, so a missing key reads as 0 rather than null, and a value beyond the int
     * range fails to parse.
     */
    @SerializedName("amount")
    private int amount;

    @SerializedName("imageId")
    private String imageId;

    /**
     * Kept apart from amount; nothing here adds the two together.
     */
    @SerializedName("feeCharge")
    private int feeCharge;

    @SerializedName("billId")
    private String billId;

    @SerializedName("name")
    private String name;

    @SerializedName("trackingCode")
    private String trackingCode;

    @SerializedName("payId")
    private String payId;

    /**
     * A long that defaults to 0 when absent; this class does not convert it, so callers get the
     * raw number.
     */
    @SerializedName("creationDate")
    private long creationDate;

    public int getAmount() {
        return amount;
    }

    public String getBillId() {
        return billId;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public int getFeeCharge() {
        return feeCharge;
    }

    public String getImageId() {
        return imageId;
    }

    public String getName() {
        return name;
    }

    public String getPayId() {
        return payId;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public void setFeeCharge(int feeCharge) {
        this.feeCharge = feeCharge;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    @Override
    public String toString() {
        // Wraps every value in single quotes, numbers included.
        return
                "BillInfo{" +
                        "amount = '" + amount + '\'' +
                        ",imageId = '" + imageId + '\'' +
                        ",feeCharge = '" + feeCharge + '\'' +
                        ",billId = '" + billId + '\'' +
                        ",name = '" + name + '\'' +
                        ",trackingCode = '" + trackingCode + '\'' +
                        ",payId = '" + payId + '\'' +
                        ",creationDate = '" + creationDate + '\'' +
                        "}";
    }
}
