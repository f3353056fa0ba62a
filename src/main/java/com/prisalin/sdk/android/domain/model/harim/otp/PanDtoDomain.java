/*
 * Holds a card number's expiry date, type and value, fixed at construction. PanTypeEnum turns
 * numeric type codes into named types.
 */
package com.prisalin.sdk.android.domain.model.harim.otp;

public class PanDtoDomain {

    private String expireDate;
    private PanTypeEnum panType;
    private String value;

    public PanDtoDomain(String expireDate, PanTypeEnum panType, String value) {
        this.expireDate = expireDate;
        this.panType = panType;
        this.value = value;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public PanTypeEnum getPanType() {
        return panType;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "PanDto{" +
                "expireDate='" + expireDate + '\'' +
                ", type='" + panType + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    public enum PanTypeEnum {
        /**
         * getType returns these string codes, while panTypeOf takes the matching integers.
         */
        UNKNOWN("0"),
        ENCRYPTED("1"),
        INDEX("2");

        private final String type;

        PanTypeEnum(String type) {
            this.type=type;
        }
        /**
         * 1 and 2 map to their constants, and any other number, including 0, gives UNKNOWN.
         * Because the switch unboxes the Integer, a null argument throws NullPointerException,
         * unlike RedirectMethodEnum.redirectMethodOf.
         */
        public static PanTypeEnum panTypeOf(Integer panTypeInt) {
            switch (panTypeInt) {
                case 1:
                    return ENCRYPTED;
                case 2:
                    return INDEX;
            }
            return UNKNOWN;
        }

        public String getType() {
            return type;
        }

    }

}
