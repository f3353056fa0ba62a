/*
 * Payment link result: ticket is always present, while payUrl and fallbackUrl may be null.
 */
package com.prisalin.mini_domain.model.socialPayment

data class ResponseSocialPaymentGatewayPaymentLinkDomain(
    val ticket: String,
    val payUrl: String?,
    val fallbackUrl: String?
)
