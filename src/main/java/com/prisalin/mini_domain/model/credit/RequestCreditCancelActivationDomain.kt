/*
 * Request to cancel a credit's activation; cancelReason is nullable, so a reason type can be sent
 * without text.
 */
package com.prisalin.mini_domain.model.credit

data class RequestCreditCancelActivationDomain(
    val creditId: String,
    val fundProviderCode: Int,
    val cancelReasonType: Int,
    val cancelReason: String?
)
