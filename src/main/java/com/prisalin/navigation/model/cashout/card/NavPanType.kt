/*
 * Maps integer pan type codes to enum constants.
 */
package com.prisalin.navigation.model.cashout.card

enum class NavPanType(val panType: Int) {
    UNKNOWN(-1),
    PAN(1),
    INDEX(2);

    companion object {
        @JvmStatic
        fun panTypeOf(type: Int): NavPanType {
            // Scans the constants linearly, so an unmatched code such as 3 yields UNKNOWN.
            return values().firstOrNull { it.panType == type } ?: UNKNOWN
        }
    }
}
