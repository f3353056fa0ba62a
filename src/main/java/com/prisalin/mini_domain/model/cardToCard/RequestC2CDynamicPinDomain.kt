/*
 * Data class pairing source and destination cards with an optional amount and transaction type.
 */
package com.prisalin.mini_domain.model.cardToCard

data class RequestC2CDynamicPinDomain(
    val amount: Long? = null,
    val sourceCard: RequestC2CPanDtoC2CDomain,
    val destinationCard: RequestC2CPanDtoC2CDomain,
    val transactionType: Int? = null
)
