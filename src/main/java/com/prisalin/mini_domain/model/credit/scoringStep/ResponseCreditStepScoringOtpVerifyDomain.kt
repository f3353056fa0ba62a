/*
 * Mutable OTP-verify outcome combining result details, a delivery status enum and a retryable
 * flag.
 */
package com.prisalin.mini_domain.model.credit.scoringStep

data class ResponseCreditStepScoringOtpVerifyDomain(
    var result: ResponseCreditStepScoringOtpVerifyResultDomain,
    var status: ResponseCreditStepScoringOtpVerifyStatus,
    var retryable: Boolean
)
