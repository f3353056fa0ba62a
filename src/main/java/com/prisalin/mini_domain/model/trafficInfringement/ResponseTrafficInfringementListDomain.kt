/*
 * Wraps one TrafficFinesDtoDomain in a mutable var property.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class ResponseTrafficInfringementListDomain(
    var trafficFinesDto: TrafficFinesDtoDomain,
)
