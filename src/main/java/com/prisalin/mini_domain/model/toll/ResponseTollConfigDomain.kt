/*
 * Groups plate and vehicle detail lists with one landing config, all read-only and non-null.
 */
package com.prisalin.mini_domain.model.toll

data class ResponseTollConfigDomain(
    val plateDetails: List<ResponsePlateDetailDomain>,
    val vehicleDetails: List<ResponseVehicleDetailDomain>,
    val landingConfig: ResponseLandingConfigDomain
)
