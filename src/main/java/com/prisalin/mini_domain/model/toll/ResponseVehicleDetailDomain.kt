/*
 * Pairs a vehicle title with its numeric code.
 */
package com.prisalin.mini_domain.model.toll

data class ResponseVehicleDetailDomain(
    val title: String,
    val code: Int,
)
