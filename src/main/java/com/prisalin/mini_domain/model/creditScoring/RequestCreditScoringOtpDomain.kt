/*
 * Immutable holder of a tracking code plus a resend flag, compared by value.
 */
package com.prisalin.mini_domain.model.creditScoring

data class RequestCreditScoringOtpDomain(
    val trackingCode: String,
    val resend: Boolean
)
