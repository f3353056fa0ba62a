/*
 * Option types matched against an exact, case-sensitive string.
 */
package com.prisalin.mini_domain.model.credit.cheque

enum class ChequeGuideDataTableOptionsType(val optionType: String) {
    CHECHBOX("checkBox"), TEXT("text"), UNKNOWN("UNKNOWN");

    companion object {
        fun valuesOf(optionType: String?): ChequeGuideDataTableOptionsType {
            // Null or unmatched input such as "checkbox" or "radio" yields TEXT, and UNKNOWN comes
            // back only for the literal "UNKNOWN".
            return values().firstOrNull { it.optionType == optionType } ?: TEXT
        }
    }
}
