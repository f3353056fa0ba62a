/*
 * Immutable config grouping support info, cancel info and an integer OTP digit count.
 */
package com.prisalin.mini_domain.model.creditScoring

data class ResponseCreditScoreInquiryConfigDomain(
    val supportInfo: SupportInfoDtoDomain,
    val cancelInquiryInfo: CancelInfoDtoDomain,
    val otpDigits: Int
)
