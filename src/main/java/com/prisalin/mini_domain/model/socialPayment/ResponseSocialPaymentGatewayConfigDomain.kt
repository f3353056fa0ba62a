/*
 * Gateway configuration; the nullable minAmount and maxAmount mean either bound may be absent,
 * while colors is a non-null list.
 */
package com.prisalin.mini_domain.model.socialPayment

data class ResponseSocialPaymentGatewayConfigDomain(
        val status: Boolean,
        val minAmount: Long?,
        val maxAmount: Long?,
        val colors: List<Int>,
        val tacUrl: String?,
        val message: String?,
        val userId: String?
)
