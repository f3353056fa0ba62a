/*
 * Groups one bank code with source and target card entries of the same type.
 */
package com.prisalin.mini_domain.model.cardToCard

data class RequestCardToCardPaymentConfigDomain(
    val bankCode: String,
    val pan: RequestCardToCardPanPaymentConfigDomain,
    val targetPan: RequestCardToCardPanPaymentConfigDomain
)
