/*
 * Maps integer codes to document requirement levels; an unknown code such as 7 falls back to
 * MANDATORY, not OPTIONAL.
 */
package com.prisalin.mini_domain.model.credit.cheque

enum class DocumentOptionEnumDomain(val option: Int) {
    OPTIONAL(0),
    MANDATORY(1),
    MANDATORY_CONDITIONAL(2);

    companion object {
        @JvmStatic
        fun optionOf(value: Int): DocumentOptionEnumDomain {
            return values().find {
                it.option == value
            } ?: MANDATORY
        }
    }
}
