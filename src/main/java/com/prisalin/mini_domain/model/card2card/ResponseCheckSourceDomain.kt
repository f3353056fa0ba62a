/*
 * Combines a CardVerificationStatus with two description strings, a cert string, and an optional
 * index that defaults to null.
 */
package com.prisalin.mini_domain.model.card2card

data class ResponseCheckSourceDomain(
    val status: CardVerificationStatus,
    val description: String,
    val nationalDescription: String,
    val cert: String,
    val index: String? = null
)
