/*
 * Maps the string names of credit registration form fields to enum constants, falling back to
 * UNKNOWN when no constant matches.
 */
package com.prisalin.app.android.domain.model.credit.registration

enum class CreditRegistrationFormEnum(private val fieldName: String) {

    GENERAL("general"),
    UNKNOWN("unknown"),
    POSTAL_CODE("postalCode"),
    ADDRESS("address"),
    NATIONAL_CODE("nationalCode"),
    NATIONAL_ID("nationalId"),
    /**
     * Matched by "name", not "firstName"; LAST_NAME likewise matches "surname".
     */
    FIRST_NAME("name"),
    IBAN("iban"),
    PROVINCE("province"),
    CITY("city"),
    LAST_NAME("surname"),
    GENDER("gender"),
    BIRTHDAY("birthDate"),
    BIRTH_CERTIFICATE("birthCertificate"),
    CATEGORY("category");

    companion object {
        /**
         * Checks constants in declaration order and compares names exactly and case-sensitively,
         * so "Name" returns UNKNOWN. Because of the fallback, this never returns null.
         */
        @JvmStatic
        fun fieldOf(fieldName: String) = values().firstOrNull { it.fieldName == fieldName }
                ?: UNKNOWN
    }

}
