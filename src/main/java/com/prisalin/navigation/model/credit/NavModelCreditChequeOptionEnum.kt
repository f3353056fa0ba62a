/*
 * Maps numeric option codes 0 to 2 to requirement constants.
 */
package com.prisalin.navigation.model.credit

enum class NavModelCreditChequeOptionEnum(val option: Int) {
    OPTIONAL(0),
    MANDATORY(1),
    MANDATORY_CONDITIONAL(2);

    companion object {
        @JvmStatic
        fun optionOf(option: Int): NavModelCreditChequeOptionEnum {
            values().forEach {
                if (it.option == option)
                    return it
            }
            // Unknown codes default to MANDATORY, so optionOf(5) returns MANDATORY.
            return MANDATORY
        }
    }
}
