/*
 * Maps the field-name strings used in profile data to enum constants, with UNKNOWN as the
 * fallback.
 */
package com.prisalin.mini_domain.model.credit.profile

enum class EnumCreditProfileFieldName(val fieldName:String) {
    UNKNOWN("UNKNOWN"),
    POSTAL_CODE("postalCode"),
    PROVINCE_ID("province"),
    CITY_ID("city"),
    ADDRESS("address"),
    ADDRESS_NO("addressNo"),
    ADDRESS_UNIT("addressUnit"),
    NATIONAL_CODE("nationalCode"),
    BIRTH_DATE("birthDate"),
    GENDER("gender"),
    PHONE_NUMBER("phoneNumber");


    companion object {
        /**
         * Matches on the fieldName string, not the constant name, so "province" gives PROVINCE_ID
         * while "PROVINCE_ID" gives UNKNOWN; null also gives UNKNOWN.
         */
        fun valueOf(fieldName: String?): EnumCreditProfileFieldName {
            values().forEach {
                if (it.fieldName == fieldName)
                    return it
            }
            return UNKNOWN
        }
    }
}
