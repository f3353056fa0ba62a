/*
 * Carries the single path link value returned after the gateway path is updated.
 */
package com.prisalin.mini_domain.model.socialPayment

data class ResponseSocialPaymentUpdateGatewayPathDomain(
    val pathLink: String
)
