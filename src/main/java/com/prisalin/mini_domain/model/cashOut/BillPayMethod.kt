/*
 * Maps integer pay-method codes to entries; payMethodOf returns UNKNOWN for any code that no entry
 * carries.
 */
package com.prisalin.mini_domain.model.cashOut

enum class BillPayMethod(val payMethod: Int) {
    UNKNOWN(-1),
    STANDARD(1),
    INQUIRY_ID(3)
    ;

    companion object {
        fun payMethodOf(input: Int) =
            values().find { it.payMethod == input } ?: UNKNOWN
    }
}
