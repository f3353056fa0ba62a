/*
 * Maps integer codes to document upload options; optionOf falls back to MANDATORY, not the
 * zero-coded OPTIONAL, for unknown codes.
 */
package com.prisalin.app.android.domain.model.credit.cheque.detail

enum class DocumentOptionEnumDomain(val option: Int) {
    OPTIONAL(0),
    MANDATORY(1),
    MANDATORY_CONDITIONAL(2);

    companion object {
        @JvmStatic
        fun optionOf(value: Int) = values().firstOrNull { it.option == value } ?: MANDATORY
    }
}
