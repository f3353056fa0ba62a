/*
 * Maps integer codes to PAN types; panTypeOf returns UNKNOWN for any unmatched code, such as 5.
 */
package com.prisalin.navigation.model.card2card

enum class NavPanType(val panType: Int) {
    UNKNOWN(-1),
    PAN(1),
    INDEX(2);

    companion object {
        @JvmStatic
        fun panTypeOf(panType: Int): NavPanType {
            return values().find { it.panType == panType } ?: UNKNOWN
        }
    }
}
