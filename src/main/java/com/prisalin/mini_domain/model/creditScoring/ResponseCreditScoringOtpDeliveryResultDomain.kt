/*
 * Mutable result whose title, message and integer status all default to null when omitted.
 */
package com.prisalin.mini_domain.model.creditScoring

data class ResponseCreditScoringOtpDeliveryResultDomain(
    var title: String? = null,
    var message: String? = null,
    var status: Int? = null
)
