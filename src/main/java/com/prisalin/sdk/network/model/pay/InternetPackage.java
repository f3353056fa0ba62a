/*
 * Pairs a package price with a text describing its duration, read from JSON or set directly.
 */
package com.prisalin.sdk.network.model.pay;

import com.google.gson.annotations.SerializedName;

public class InternetPackage {
    /**
     * Reads as 0 when the key is absent.
     */
    @SerializedName("amount")
    private int amount;
    @SerializedName("durationDescription")
    private String durationDescription;

    public int getAmount() {
        return amount;
    }

    public String getDurationDescription() {
        return durationDescription;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Writes durationDescription, the same field getDurationDescription returns; there is no
     * separate duration field.
     */
    public void setDuration(String durationDescription) {
        this.durationDescription = durationDescription;
    }

    @Override
    public String toString() {
        return "InternetPackage{" +
                "amount=" + amount +
                ", durationDescription='" + durationDescription + '\'' +
                '}';
    }
}
