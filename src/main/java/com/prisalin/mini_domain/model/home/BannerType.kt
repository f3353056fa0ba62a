/*
 * Enumerates banner kinds, each keyed by an integer code.
 */
package com.prisalin.mini_domain.model.home

enum class BannerType(val type: Int) {
    UNKNOWN(-1),
    IMAGE(0),
    ANIMATION(1);

    companion object {
        @JvmStatic
        fun typeOf(type: Int): BannerType {
            // Any unlisted code, such as 2, returns UNKNOWN instead of throwing.
            return BannerType.values().firstOrNull { it.type == type } ?: UNKNOWN
        }
    }
}
