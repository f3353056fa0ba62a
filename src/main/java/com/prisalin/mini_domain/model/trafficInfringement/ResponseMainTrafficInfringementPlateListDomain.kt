/*
 * Holds the plate entries in a mutable list, so callers can change it in place.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class ResponseMainTrafficInfringementPlateListDomain(
    val plates: MutableList<TrafficInfringementPlatesDomain>
)
