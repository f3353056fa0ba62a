/*
 * Mutable OTP-verify details; each field is nullable and defaults to null.
 */
package com.prisalin.mini_domain.model.credit.scoringStep

data class ResponseCreditStepScoringOtpVerifyResultDomain(
    var title: String? = null,
    var message: String? = null,
    var status: Int? = null
)
