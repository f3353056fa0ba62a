/*
 * Wraps one non-null vehicle type, which is a string here.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class RequestTrafficInfringementGetPlatesDomain(
    val vehicleType: String,
)
