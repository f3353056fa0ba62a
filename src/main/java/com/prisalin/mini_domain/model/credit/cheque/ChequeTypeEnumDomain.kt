/*
 * Maps integer codes to cheque types; an unknown code such as 5 falls back to INDIVIDUAL.
 */
package com.prisalin.mini_domain.model.credit.cheque

enum class ChequeTypeEnumDomain(val chequeType: Int) {
    INDIVIDUAL(1),
    RELATIVE(2);

    companion object {
        @JvmStatic
        fun chequeTypeOf(value: Int): ChequeTypeEnumDomain {
            return values().find {
                it.chequeType == value
            } ?: INDIVIDUAL
        }
    }
}
