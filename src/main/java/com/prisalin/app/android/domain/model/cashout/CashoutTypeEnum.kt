/*
 * Maps type strings to cashout types; a string matches only if it equals an entry's value exactly,
 * case included.
 */
package com.prisalin.app.android.domain.model.cashout

enum class CashoutTypeEnum(val cashoutType: String) {

    IBAN("iban"),
    CARD("card");

    companion object {

        // Unknown types fall back to IBAN
        @JvmStatic
        fun cashoutTypeOf(cashoutType: String): CashoutTypeEnum {

            // Scans entries in declaration order, so "card" returns CARD, while "CARD" matches
            // nothing and ends at IBAN.
            values().forEach { cte ->

                if (cte.cashoutType == cashoutType) {

                    return cte

                }

            }

            return IBAN

        }

    }

}
