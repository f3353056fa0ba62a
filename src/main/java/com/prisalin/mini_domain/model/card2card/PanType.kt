/*
 * Maps integer PAN type codes to enum values; an unmatched code such as 0 yields UNKNOWN.
 */
package com.prisalin.mini_domain.model.card2card

enum class PanType(val panType: Int) {
    UNKNOWN(-1),
    PAN(1),
    INDEX(2);

    companion object {
        @JvmStatic
        fun panTypeOf(panType: Int) = values().find { it.panType == panType } ?: UNKNOWN
    }
}
