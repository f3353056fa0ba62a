/*
 * Holds optional upper and lower amount limits, and either one may be null.
 */
package com.prisalin.mini_domain.model.cardToCard

data class ResponseCardToCardAmountConfigDomain(
    val maxAmount: Int?,
    val minAmount: Int?
)
