/*
 * Holds vehicle type codes as strings, "0" for car and "1" for bike.
 */
package com.prisalin.mini_domain.model.trafficInfringement

object VehicleType {
    const val CAR = "0"
    const val BIKE = "1"
}
