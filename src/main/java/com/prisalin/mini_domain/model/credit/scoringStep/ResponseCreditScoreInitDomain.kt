/*
 * Wraps a single tracking code string in a data class with value equality.
 */
package com.prisalin.mini_domain.model.credit.scoringStep

data class ResponseCreditScoreInitDomain(
    val trackingCode: String
)
