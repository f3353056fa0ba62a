/*
 * Holds the payment link's on/off status, whether it can be edited, its base and path parts, and
 * an edit message.
 */
package com.prisalin.mini_domain.model.socialPayment

data class ResponseSocialPaymentSetGatewayStatusDomain(
    val paymentLinkStatus: Boolean,
    val isLinkEditable: Boolean,
    val baseLink: String,
    val pathLink: String,
    val messageEditLink: String
)
