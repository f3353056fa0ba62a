/*
 * Maps string recommendation codes to recommendation kinds, with UNKNOWN as the fallback.
 */
package com.prisalin.app.android.domain.model.bill.config

enum class RecommendationType(val type: String) {
    UNKNOWN("-1"),
    BILL("2"),
    PROFILE("13"),
    TOP_UP("3"),
    INTERNET_PACKAGE("7");

    companion object {
        /**
         * Returns the first constant whose code equals type exactly; no trimming or parsing, so
         * "02" gives UNKNOWN.
         */
        fun valuesOf(type: String): RecommendationType {
            values().forEach {
                if (it.type == type) return it
            }
            return UNKNOWN;
        }
    }
}
