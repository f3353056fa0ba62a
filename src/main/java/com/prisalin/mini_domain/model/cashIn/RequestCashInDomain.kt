/*
 * Carries the single Long amount of a cash-in request.
 */
package com.prisalin.mini_domain.model.cashIn

data class RequestCashInDomain(
    val amount: Long,
)
