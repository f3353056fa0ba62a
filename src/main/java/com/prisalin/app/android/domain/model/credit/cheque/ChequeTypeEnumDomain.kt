/*
 * Maps integer cheque type codes to enum constants; chequeTypeOf returns INDIVIDUAL for any code
 * that matches neither value.
 */
package com.prisalin.app.android.domain.model.credit.cheque

enum class ChequeTypeEnumDomain(val chequeType: Int) {
    INDIVIDUAL(1),
    RELATIVE(2);

    companion object {
        @JvmStatic
        fun chequeTypeOf(value: Int) = ChequeTypeEnumDomain.values().firstOrNull { it.chequeType == value } ?: INDIVIDUAL
    }
}
