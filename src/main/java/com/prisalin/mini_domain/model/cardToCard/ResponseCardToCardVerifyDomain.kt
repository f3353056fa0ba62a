/*
 * Carries only an integer status code for a card-to-card verification.
 */
package com.prisalin.mini_domain.model.cardToCard

data class ResponseCardToCardVerifyDomain(
    val status: Int
)
