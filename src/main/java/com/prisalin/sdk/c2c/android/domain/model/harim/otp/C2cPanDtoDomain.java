/*
 * Immutable value holding a card number's expiry date, its kind and its value, built only through
 * the nested Builder because the constructor is private. The Builder collects fields through
 * chained setters, and build copies them into a new instance; any field never set stays null.
 * PanTypeEnum maps numeric codes to the kind and exposes each kind's code as a string.
 */
package com.prisalin.sdk.c2c.android.domain.model.harim.otp;

public class C2cPanDtoDomain {

    private String expireDate;

    private PanTypeEnum type;


    private String value;

    private C2cPanDtoDomain(Builder builder) {
        expireDate = builder.expireDate;
        type = builder.type;
        value = builder.value;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getExpireDate() {
        return expireDate;
    }

    public PanTypeEnum getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "PanDto{" +
                "expireDate='" + expireDate + '\'' +
                ", type='" + type + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    public static final class Builder {
        private String expireDate;
        private PanTypeEnum type;
        private String value;

        private Builder() {
        }

        public C2cPanDtoDomain build() {
            return new C2cPanDtoDomain(this);
        }

        public Builder expireDate(String expireDate) {
            this.expireDate = expireDate;
            return this;
        }

        public Builder type(PanTypeEnum type) {
            this.type = type;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }
    }

    public enum PanTypeEnum {
        UNKNOWN("0"),
        ENCRYPTED("1"),
        INDEX("2");

        private final String code;


        private PanTypeEnum(String code) {
            this.code = code;
        }

        /**
         * Maps 1 to ENCRYPTED and 2 to INDEX; any other number, including 0, falls through to
         * UNKNOWN. The code comes in as a number but is stored as a string, so
         * fromCode(2).getCode() returns "2".
         */
        public static PanTypeEnum fromCode(Integer code) {
            switch (code) {
                case 1:
                    return ENCRYPTED;
                case 2:
                    return INDEX;
            }
            return UNKNOWN;
        }

        public String getCode() {
            return code;
        }

    }

}
