/*
 * Groups the plate and vehicle detail lists with one landing configuration; all three fields are
 * required and non-null.
 */
package com.prisalin.app.android.domain.model.toll

data class ResponseCongestionConfigDomain(
    val plateDetails: List<ResponseCongestionPlateDetailDomain>,
    val vehicleDetails: List<ResponseCongestionVehicleDetailDomain>,
    val landingConfig: ResponseCongestionLandingConfigDomain
)
