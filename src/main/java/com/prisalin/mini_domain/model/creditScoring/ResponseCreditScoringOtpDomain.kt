/*
 * Immutable holder of a Long countdown value and a resend-available flag.
 */
package com.prisalin.mini_domain.model.creditScoring

data class ResponseCreditScoringOtpDomain(
    val otpCountDown: Long,
    val resendAvailable: Boolean
)
