/*
 * Maps string codes to cash-out types; cashoutTypeOf needs an exact, case-sensitive match and
 * returns IBAN for any unmatched string.
 */
package com.prisalin.mini_domain.model.cashOut

enum class CashoutTypeEnum(val cashoutType: String) {
    IBAN("iban"),
    CARD("card");

    companion object {
        @JvmStatic
        fun cashoutTypeOf(cashoutType: String): CashoutTypeEnum =
            values().firstOrNull { it.cashoutType == cashoutType } ?: IBAN
    }
}
