/*
 * Payload holding a card's prefix, postfix and index, all kept as strings.
 */
package com.prisalin.mini_domain.model.home

data class PayloadMiniAppCardDomain(
    val prefix: String,
    val postfix: String,
    val cardIndex: String
) : PayloadDomain
