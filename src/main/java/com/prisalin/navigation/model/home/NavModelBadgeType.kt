/*
 * Maps integer badge codes to constants, with typeOf returning UNKNOWN for any unmatched code.
 */
package com.prisalin.navigation.model.home

enum class NavModelBadgeType(val type: Int) {
    UNKNOWN(-1), IMAGE(0), TEXT(1);

    companion object {
        @JvmStatic
        fun typeOf(type: Int) = NavModelBadgeType.values().firstOrNull {
            it.type == type
        } ?: UNKNOWN
    }
}
