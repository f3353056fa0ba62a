/*
 * Verify request with source and target Pan and a cert string; nationalCode and amount are
 * optional.
 */
package com.prisalin.mini_domain.model.card2card

data class RequestCardToCardVerifyDomain(
    val pan: @JvmSuppressWildcards Pan,
    val targetPan: @JvmSuppressWildcards Pan,
    val cert: String,
    val nationalCode: String? = null,
    val amount: Long? = null
)
