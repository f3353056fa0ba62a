/*
 * Request body for a card-to-card payment, assembled only through its Builder. Each builder method
 * stores one value and returns the same builder for chaining. build() copies the current values
 * into a new instance that has getters only. Every field is boxed or a reference, so any field the
 * caller never sets stays null; Gson by default leaves it out of the JSON.
 */
package com.prisalin.sdk.c2c.network.model.card2card;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RequestBodyPaymentCard2Card {

    @SerializedName("destFullName")
    private String destFullName;

    @SerializedName("bankCode")
    private String bankCode;

    @SerializedName("amount")
    private Integer amount;

    @SerializedName("destCellNumber")
    private String destCellNumber;

    @SerializedName("certFile")
    private String certFile;

    @SerializedName("encryptedPinDto")
    private String encryptedPinDto;

    /**
     * Free-form maps that Gson writes as nested JSON objects, with the map keys used as property
     * names as given.
     */
    @SerializedName("destination")
    private Map<String, Object> destination;

    @SerializedName("source")
    private Map<String, Object> source;

    @SerializedName("message")
    private String message;

    /**
     * Boolean rather than boolean, so "not set" (null, left out of the JSON) differs from an
     * explicit false.
     */
    @SerializedName("saveDestination")
    private Boolean saveDestination;

    /**
     * Typical use: newRequestBodyPaymentCard2Card().amount(a).source(s).destination(d).build();
     * the order of calls does not matter.
     */
    public static Builder newRequestBodyPaymentCard2Card() {
        return new Builder();
    }

    public Integer getAmount() {
        return amount;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getCertFile() {
        return certFile;
    }

    public String getDestCellNumber() {
        return destCellNumber;
    }

    public String getDestFullName() {
        return destFullName;
    }

    public Map<String, Object> getDestination() {
        return destination;
    }

    public String getEncryptedPinDto() {
        return encryptedPinDto;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getSaveDestination() {
        return saveDestination;
    }

    public Map<String, Object> getSource() {
        return source;
    }

    /**
     * Fields are assigned by reference, so the destination and source maps are the very objects
     * handed to the builder, and later changes to them show up in this request.
     */
    private RequestBodyPaymentCard2Card(Builder builder) {
        destFullName = builder.destFullName;
        bankCode = builder.bankCode;
        amount = builder.amount;
        destCellNumber = builder.destCellNumber;
        certFile = builder.certFile;
        encryptedPinDto = builder.encryptedPinDto;
        destination = builder.destination;
        source = builder.source;
        message = builder.message;
        saveDestination = builder.saveDestination;
    }

    /**
     * No field is required and no value is checked: an amount of zero or a negative amount is
     * passed through as given.
     */
    public static final class Builder {
        private String destFullName;
        private String bankCode;
        private Integer amount;
        private String destCellNumber;
        private String certFile;
        private String encryptedPinDto;
        private Map<String, Object> destination;
        private Map<String, Object> source;
        private String message;
        private Boolean saveDestination;

        private Builder() {
        }

        public Builder amount(Integer amount) {
            this.amount = amount;
            return this;
        }

        public Builder bankCode(String bankCode) {
            this.bankCode = bankCode;
            return this;
        }

        /**
         * It can be called more than once; every result gets the values set so far, and the
         * results share the same map objects.
         */
        public RequestBodyPaymentCard2Card build() {
            return new RequestBodyPaymentCard2Card(this);
        }

        public Builder certFile(String certFile) {
            this.certFile = certFile;
            return this;
        }

        public Builder destCellNumber(String destCellNumber) {
            this.destCellNumber = destCellNumber;
            return this;
        }

        public Builder destFullName(String destFullName) {
            this.destFullName = destFullName;
            return this;
        }

        public Builder destination(Map<String, Object> destination) {
            this.destination = destination;
            return this;
        }

        public Builder encryptedPinDto(String encryptedPinDto) {
            this.encryptedPinDto = encryptedPinDto;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder saveDestination(Boolean saveDestination) {
            this.saveDestination = saveDestination;
            return this;
        }

        public Builder source(Map<String, Object> source) {
            this.source = source;
            return this;
        }
    }
}
