/*
 * Maps numeric cheque type codes 1 and 2 to INDIVIDUAL or RELATIVE.
 */
package com.prisalin.navigation.model.credit

enum class NavModelCreditChequeTypeEnum(val chequeType: Int) {
    INDIVIDUAL(1),
    RELATIVE(2);

    companion object {
        @JvmStatic
        fun chequeTypeOf(type: Int): NavModelCreditChequeTypeEnum {
            values().forEach {
                if (it.chequeType == type)
                    return it
            }
            // Any other code, including 0, falls back to INDIVIDUAL.
            return INDIVIDUAL
        }
    }
}
