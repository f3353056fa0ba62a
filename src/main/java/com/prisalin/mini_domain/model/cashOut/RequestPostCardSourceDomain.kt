/*
 * Pairs a list of restrictions with a list of order strings.
 */
package com.prisalin.mini_domain.model.cashOut

data class RequestPostCardSourceDomain(
    val restrictions: List<RequestRestrictionDomain>,
    val orders: List<String>
)
