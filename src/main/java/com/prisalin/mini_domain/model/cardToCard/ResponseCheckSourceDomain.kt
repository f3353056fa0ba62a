/*
 * Pairs a card verification status with two descriptions, a cert string and an optional index.
 */
package com.prisalin.mini_domain.model.cardToCard

data class ResponseCheckSourceDomain(
    val status: CardVerificationStatus,
    val description: String,
    val nationalDescription: String,
    val cert: String,
    val index: String? = null
)
