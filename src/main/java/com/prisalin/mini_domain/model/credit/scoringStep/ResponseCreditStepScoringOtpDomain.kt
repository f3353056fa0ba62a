/*
 * Immutable OTP result holding a Long countdown and whether resend is available.
 */
package com.prisalin.mini_domain.model.credit.scoringStep

data class ResponseCreditStepScoringOtpDomain(
    val otpCountDown: Long,
    val resendAvailable: Boolean
)
