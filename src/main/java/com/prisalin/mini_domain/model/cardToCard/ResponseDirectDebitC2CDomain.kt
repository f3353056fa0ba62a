/*
 * Holds a nullable daily maximum amount.
 */
package com.prisalin.mini_domain.model.cardToCard

data class ResponseDirectDebitC2CDomain(
    val dailyAmountMax: Int?
)
