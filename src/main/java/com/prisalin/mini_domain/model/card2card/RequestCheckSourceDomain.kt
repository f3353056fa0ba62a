/*
 * Source-check request: prefix and postfix are required, while panType, cardIndex and amount
 * default to null.
 */
package com.prisalin.mini_domain.model.card2card

data class RequestCheckSourceDomain(
    val prefix: String,
    val postfix: String,
    val panType: PanType? = null,
    val cardIndex: String? = null,
    val amount: Long? = null
)
