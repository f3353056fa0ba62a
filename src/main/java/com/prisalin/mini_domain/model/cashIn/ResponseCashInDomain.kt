/*
 * Pairs a cash-in ticket string with a fallback URL.
 */
package com.prisalin.mini_domain.model.cashIn

data class ResponseCashInDomain(
    val ticket: String,
    val fallbackUrl: String
)
