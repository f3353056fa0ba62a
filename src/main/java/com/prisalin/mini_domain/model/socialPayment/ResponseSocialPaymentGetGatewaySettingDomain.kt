/*
 * Gateway link settings; every field is non-null, with two Boolean flags and three strings
 * including baseLink and pathLink.
 */
package com.prisalin.mini_domain.model.socialPayment

data class ResponseSocialPaymentGetGatewaySettingDomain(
        val paymentLinkStatus: Boolean,
        val isLinkEditable: Boolean,
        val baseLink: String,
        val pathLink: String,
        val messageEditLink: String
)
