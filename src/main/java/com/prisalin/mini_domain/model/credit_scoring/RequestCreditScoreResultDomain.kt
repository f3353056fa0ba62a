/*
 * Pairs a tracking code with an otp that may be null.
 */
package com.prisalin.mini_domain.model.credit_scoring

data class RequestCreditScoreResultDomain(
    val trackingCode: String,
    val otp: String?
)
