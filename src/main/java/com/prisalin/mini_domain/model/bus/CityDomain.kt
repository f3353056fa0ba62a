/*
 * Domain-side city record; only lastRefreshed stays mutable after construction.
 */
package com.prisalin.mini_domain.model.bus

data class CityDomain(
    val id: String,
    val avatarUrl: String,
    val name: String?,
    var lastRefreshed: Long
)
