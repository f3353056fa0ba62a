/*
 * Card entry with the same fields as the verify entry plus a nullable expiry date.
 */
package com.prisalin.mini_domain.model.cardToCard

data class RequestCardToCardPanPaymentConfigDomain(
    val expireDate: String?,
    val postfix: String ,
    val prefix: String,
    val type: String,
    val value: String
)
