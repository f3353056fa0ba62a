package com.prisalin.sdk.network.model.pay;

import hf.JsonName;

/**
 * amount is an int, so a missing value reads as 0.
 */
public class InternetPackage {
    @JsonName("amount")
    private int amount;
    @JsonName("durationDescription")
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
     * The setter name differs from the field. It writes durationDescription, which is also the
     * JSON key.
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
