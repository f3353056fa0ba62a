/*
 * Maps integer gender codes to enum constants.
 */
package com.prisalin.app.android.domain.model.credit.profile

enum class GenderCreditDomain(val gender: Int) {
    UNKNOWN(0),
    MALE(1),
    FEMALE(2);

    companion object {
        /**
         * Any unmatched code, for example 7, yields UNKNOWN rather than null.
         */
        fun genderOf(gender: Int): GenderCreditDomain {
            return GenderCreditDomain.values().firstOrNull {
                it.gender == gender
            } ?: UNKNOWN
        }
    }
}
