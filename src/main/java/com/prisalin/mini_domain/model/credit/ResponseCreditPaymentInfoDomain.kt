/*
 * Immutable holder for the three strings of a credit payment response.
 */
package com.prisalin.mini_domain.model.credit

data class ResponseCreditPaymentInfoDomain(
    val ticket: String,
    val fallbackUrl: String,
    val payUrl: String
)
