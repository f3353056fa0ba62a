/*
 * Bundles a card item with a message and a redirect URL, and none of them may be null.
 */
package com.prisalin.mini_domain.model.cardToCard

data class ResponseUpdateCardC2CDomain(
    val responseCardInfoC2C: ResponseCardItemsC2CDomain,
    val message: String,
    val redirectUrl: String
)
