/*
 * Maps integer gender codes to constants, falling back to UNKNOWN.
 */
package com.prisalin.mini_domain.model.credit

enum class GenderCreditDomain(val gender: Int) {
    UNKNOWN(0),
    MALE(1),
    FEMALE(2);

    companion object {
        /**
         * Any code other than 1 or 2, such as 7, returns UNKNOWN, just as 0 does.
         */
        fun genderOf(gender: Int): GenderCreditDomain = values().firstOrNull { it.gender == gender } ?: UNKNOWN
    }
}
