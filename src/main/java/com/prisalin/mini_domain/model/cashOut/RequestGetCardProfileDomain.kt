/*
 * Carries a card's prefix, postfix and pan; expireDate defaults to null.
 */
package com.prisalin.mini_domain.model.cashOut

data class RequestGetCardProfileDomain(
    val prefix: String,
    val postfix: String,
    val pan: String,
    val expireDate: String? = null
)
