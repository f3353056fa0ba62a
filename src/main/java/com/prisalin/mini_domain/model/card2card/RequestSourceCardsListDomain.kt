/*
 * List request holding restrictions and orders; both lists and their elements may be null.
 */
package com.prisalin.mini_domain.model.card2card

data class RequestSourceCardsListDomain(
    var restrictions: List<@JvmSuppressWildcards RequestRestrictionDomain?>? = null,
    var orders: List<@JvmSuppressWildcards String?>? = null
)
