/*
 * All three fields are non-null: plate text, plate number and an integer vehicle type.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class ResponseAddPlateTrafficInfringementDomain(
    val plate: String,
    val plateNo: String,
    val vehicleType: Int,
)
