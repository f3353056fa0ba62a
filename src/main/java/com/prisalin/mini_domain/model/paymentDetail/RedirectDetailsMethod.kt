/*
 * Maps integer codes to redirect methods, falling back to UNKNOWN.
 */
package com.prisalin.mini_domain.model.paymentDetail

enum class RedirectDetailsMethod(
    val code: Int
) {
    DEEP_LINK(1),
    FORM_POST(0),
    UNKNOWN(-1);

    companion object {
        /**
         * Scans constants for a matching code; null or unmatched codes such as 5 return UNKNOWN.
         */
        fun valueOf(code: Int?): RedirectDetailsMethod =
            values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
