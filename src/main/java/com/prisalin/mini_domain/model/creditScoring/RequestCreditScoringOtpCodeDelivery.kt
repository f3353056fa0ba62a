/*
 * Mutable pair of OTP and tracking code strings, both reassignable after construction.
 */
package com.prisalin.mini_domain.model.creditScoring

data class RequestCreditScoringOtpCodeDelivery(
    var otp: String,
    var trackingCode: String
)
