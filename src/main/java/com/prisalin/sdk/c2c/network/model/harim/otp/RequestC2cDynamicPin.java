/*
 * Holds the JSON body of a dynamic PIN request, which Gson serializes under the key named in each
 * SerializedName annotation. Callers get a Builder from newRequestC2cDynamicPin, set any of the
 * five values in any order, then call build. build hands the builder to the private constructor,
 * which copies the values once. The object has getters but no setters.
 */
package com.prisalin.sdk.c2c.network.model.harim.otp;

import com.google.gson.annotations.SerializedName;
import com.prisalin.remote.model.card2card.C2CPanDtoC2CRemote;

public class RequestC2cDynamicPin {

    @SerializedName("amount")
    private Long amount;

    @SerializedName("certFile")
    private String certFile;

    @SerializedName("pan")
    private C2CPanDtoC2CRemote panDto;

    /**
     * Both card entries use the same DTO type; the builder method and getter call this one
     * targetPanDto, but its JSON key is targetPan.
     */
    @SerializedName("targetPan")
    private C2CPanDtoC2CRemote targetPan;

    /**
     * Boxed types let an unset value stay null, and Gson's default settings leave null fields out
     * of the JSON.
     */
    @SerializedName("transactionType")
    private Integer transactionType;

    public static Builder newRequestC2cDynamicPin() {
        return new Builder();
    }

    public Long getAmount() {
        return amount;
    }

    public String getCertFile() {
        return certFile;
    }


    public C2CPanDtoC2CRemote getPanDto() {
        return panDto;
    }

    public C2CPanDtoC2CRemote getTargetPanDto() {
        return targetPan;
    }

    public Integer getTransactionType() {
        return transactionType;
    }

    @Override
    public String toString() {
        return "RequestDynamicPin{" +
                "amount=" + amount +
                ", certFile='" + certFile + '\'' +
                ", panDto=" + panDto +
                ", targetPanDto=" + targetPan +
                ", transactionType=" + transactionType +
                '}';
    }

    /**
     * Copies references, so the card DTOs stay shared with the objects that were passed to the
     * builder.
     */
    private RequestC2cDynamicPin(Builder builder) {
        amount = builder.amount;
        certFile = builder.certFile;
        panDto = builder.panDto;
        targetPan = builder.targetPanDto;

        transactionType = builder.transactionType;
    }

    public static final class Builder {
        private Long amount;
        private String certFile;
        private C2CPanDtoC2CRemote panDto;
        private C2CPanDtoC2CRemote targetPanDto;
        private Integer transactionType;

        private Builder() {
        }

        public Builder amount(Long val) {
            amount = val;
            return this;
        }

        /**
         * Can be called more than once; each call snapshots the builder's current values into a
         * new request.
         */
        public RequestC2cDynamicPin build() {
            return new RequestC2cDynamicPin(this);
        }

        public Builder certFile(String val) {
            certFile = val;
            return this;
        }

        public Builder panDto(C2CPanDtoC2CRemote val) {
            panDto = val;
            return this;
        }

        public Builder targetPanDto(C2CPanDtoC2CRemote val) {
            targetPanDto = val;
            return this;
        }

        public Builder transactionType(Integer val) {
            transactionType = val;
            return this;
        }
    }
}
