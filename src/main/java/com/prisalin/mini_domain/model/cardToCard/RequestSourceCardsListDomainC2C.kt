/*
 * Bundles optional lists of restrictions and order strings into one request.
 */
package com.prisalin.mini_domain.model.cardToCard

data class RequestSourceCardsListDomainC2C(
    var restrictionC2CS: List<RequestRestrictionDomainC2C>? = null,
    var orders: List<String>? = null
)
