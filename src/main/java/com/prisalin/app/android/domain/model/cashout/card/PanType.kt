/*
 * Enum of card number kinds, each tied to an integer code, with a lookup that maps a code back to
 * its constant.
 */
package com.prisalin.app.android.domain.model.cashout.card

enum class PanType(val panType: Int) {
    UNKNOWN(-1),
    PAN(1),
    INDEX(2);

    companion object {
        @JvmStatic
        fun panTypeOf(panType: Int): PanType {
            // Scans every constant in turn, so any unmatched code, such as 7, falls back to
            // UNKNOWN.
            return values().firstOrNull { it.panType == panType } ?: UNKNOWN
        }
    }
}
