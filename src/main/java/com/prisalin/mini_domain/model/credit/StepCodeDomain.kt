/*
 * Maps integer step codes of the credit flow to named steps, with UNKNOWN as the fallback.
 */
package com.prisalin.mini_domain.model.credit

enum class StepCodeDomain(val value: Int) {
    INIT(1),
    REGISTER(2),
    DIGIPAY_SCORE(3),
    BANK_SCORE(4),
    PROFILE(5),
    UPLOAD(6),
    WALLET_ACTIVATION(7),
    CHEQUE(8),
    /**
     * No constant has code 9, so stepCodeOf(9) returns UNKNOWN.
     */
    OPEN_BANK_ACOUNT(10),
    UNKNOWN(-1);

    companion object {
        /**
         * Scans the constants in declaration order, so stepCodeOf(3) gives DIGIPAY_SCORE.
         */
        fun stepCodeOf(value: Int): StepCodeDomain {
            return StepCodeDomain.values().filter {
                it.value == value
            }.firstOrNull() ?: UNKNOWN
        }
    }
}
