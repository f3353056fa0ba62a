/*
 * Maps integer codes to credit payment steps, falling back to UNKNOWN.
 */
package com.prisalin.mini_domain.model.credit

enum class CreditPaymentType(val code: Int) {
    PAYMENT_STEP(1),
    PRE_PAYMENT_STEP(2),
    UNKNOWN(-1);

    companion object {
        /**
         * Scans every constant for a matching code, so an unmatched code such as 5 returns
         * UNKNOWN, as -1 does.
         */
        fun valuesOf(code: Int): CreditPaymentType = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
