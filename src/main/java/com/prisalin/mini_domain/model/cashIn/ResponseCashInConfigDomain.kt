/*
 * Holds cash-in min and max, an optional default value, preset amounts and an optional
 * direct-debit entry point.
 */
package com.prisalin.mini_domain.model.cashIn

class ResponseCashInConfigDomain(
    val cashInMin: Int,
    val cashInMax: Int,
    val cashInDefaultValue: Int?,
    val cashInDefaultAmounts: List<Int>,
    val directDebitEntrypoint: DirectDebitEntrypointDomain?
)
