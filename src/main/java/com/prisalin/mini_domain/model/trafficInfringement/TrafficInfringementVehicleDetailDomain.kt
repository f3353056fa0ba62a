/*
 * Pairs a numeric vehicle code with its display title.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class TrafficInfringementVehicleDetailDomain(
    val code: Int,
    val title: String
)
