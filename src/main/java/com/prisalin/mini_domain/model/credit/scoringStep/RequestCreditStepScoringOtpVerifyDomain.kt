/*
 * Pairs a credit id with an OTP string; as a plain class, two instances compare by identity.
 */
package com.prisalin.mini_domain.model.credit.scoringStep

class RequestCreditStepScoringOtpVerifyDomain(
    val creditId: String,
    val otp: String
)
