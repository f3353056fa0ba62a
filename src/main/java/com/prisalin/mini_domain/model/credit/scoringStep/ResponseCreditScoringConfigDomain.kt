/*
 * Gathers the OTP flag and length, a list of pages, and support and cancel info objects; no bound
 * on the length is enforced here.
 */
package com.prisalin.mini_domain.model.credit.scoringStep

data class ResponseCreditScoringConfigDomain(
    val needOtp: Boolean,
    val otpLength: Int,
    val page: List<ResponseCreditScoringConfigPagesDomain>,
    val supportInfo: ResponseCreditScoringStepConfigSupportInfoDomain,
    val cancelInfo: ResponseCreditScoringStepConfigCancelInfoDomain
)
