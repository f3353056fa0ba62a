/*
 * Turns an optional header item string into an enum entry, defaulting to UNKNOWN when nothing
 * matches.
 */
package com.prisalin.mini_domain.model.credit.installment

enum class EnumInstallmentHeaderOptionalItem(val type: String) {
    SHOW_PURCHASE_DETAILS("SHOW_PURCHASE_DETAILS"),
    UNKNOWN("UNKNOWN");

    companion object {
        fun valuesOf(value: String?): EnumInstallmentHeaderOptionalItem {
            var returnValue: EnumInstallmentHeaderOptionalItem? = null
            for (type in values()) {
                // Comparison is exact and case-sensitive, and null never equals a type string, so
                // null or "show_purchase_details" yields UNKNOWN, as does "UNKNOWN" itself.
                if (type.type == value) {
                    returnValue = type
                    break
                }
            }
            return returnValue ?: UNKNOWN
        }
    }
}
