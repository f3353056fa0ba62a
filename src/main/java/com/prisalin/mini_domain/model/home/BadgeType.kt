/*
 * Enumerates badge kinds, each keyed by an integer code.
 */
package com.prisalin.mini_domain.model.home

enum class BadgeType(val type: Int) {
    UNKNOWN(-1),
    IMAGE(0),
    TEXT(1);

    companion object {
        @JvmStatic
        fun typeOf(type: Int): BadgeType {
            // Any unlisted code, such as 5, returns UNKNOWN instead of throwing.
            return BadgeType.values().firstOrNull { it.type == type } ?: UNKNOWN
        }
    }
}
