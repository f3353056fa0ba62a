/*
 * Maps string codes to recommendation kinds; valuesOf returns the entry with an equal code, or
 * UNKNOWN for any other string.
 */
package com.prisalin.mini_domain.model.cashOut

enum class RecommendationType(val type: String) {
    UNKNOWN("-1"),
    BILL("2"),
    PROFILE("13"),
    TOP_UP("3"),
    INTERNET_PACKAGE("7")
    ;

    companion object {
        fun valuesOf(type: String): RecommendationType =
            values().firstOrNull { it.type == type } ?: UNKNOWN
    }
}
