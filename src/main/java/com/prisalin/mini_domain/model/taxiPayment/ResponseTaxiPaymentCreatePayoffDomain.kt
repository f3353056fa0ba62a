/*
 * Holds the ticket string and fallback URL for a created payoff.
 */
package com.prisalin.mini_domain.model.taxiPayment

class ResponseTaxiPaymentCreatePayoffDomain(
    val ticket: String,
    val fallbackUrl: String
)
