/*
 * Request wrapping a list of feature strings; the list keeps their order.
 */
package com.prisalin.mini_domain.model.home

data class RequestReorderAppFeaturesDomain(
    val features: List<String>
)
