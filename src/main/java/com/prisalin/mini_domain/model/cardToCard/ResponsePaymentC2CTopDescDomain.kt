/*
 * Holds text with optional text and background colours, all defaulting to null.
 */
package com.prisalin.mini_domain.model.cardToCard

data class ResponsePaymentC2CTopDescDomain(
    val text: String? = null,
    val textColor: Int? = null,
    val backgroundColor: Int? = null,
)
