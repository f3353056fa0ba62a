/*
 * Maps integer pay-method codes to enum constants, and falls back to UNKNOWN.
 */
package com.prisalin.app.android.domain.model.bill.config

enum class BillPayMethod(val payMethod: Int) {
    UNKNOWN(-1),
    STANDARD(1),
    INQUIRY_ID(3);

    companion object {
        /**
         * Any code other than 1 or 3, such as 2, returns UNKNOWN.
         */
        fun payMethodOf(value: Int): BillPayMethod {
            return when (value) {
                STANDARD.payMethod -> STANDARD
                INQUIRY_ID.payMethod -> INQUIRY_ID
                else -> UNKNOWN
            }
        }
    }
}
