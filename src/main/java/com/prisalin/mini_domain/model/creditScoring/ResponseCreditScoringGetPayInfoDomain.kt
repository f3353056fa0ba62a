/*
 * Mutable holder for a ticket, pay URL and fallback URL, all non-null strings.
 */
package com.prisalin.mini_domain.model.creditScoring

data class ResponseCreditScoringGetPayInfoDomain(
    var ticket: String,
    var payUrl: String,
    var fallbackUrl: String
)
