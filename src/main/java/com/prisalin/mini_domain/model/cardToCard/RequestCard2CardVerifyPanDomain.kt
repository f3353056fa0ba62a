/*
 * Card entry whose value, prefix, postfix and type are all required non-null strings.
 */
package com.prisalin.mini_domain.model.cardToCard

data class RequestCard2CardVerifyPanDomain(
    val value: String ,
    val prefix: String,
    val postfix: String,
    val type: String
)
