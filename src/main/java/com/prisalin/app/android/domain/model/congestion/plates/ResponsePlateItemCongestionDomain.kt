/*
 * Holds one plate entry with two plate strings, vehicle details and an isLoading flag that
 * defaults to false.
 */
package com.prisalin.app.android.domain.model.congestion.plates

import com.prisalin.app.android.domain.model.toll.ResponseCongestionVehicleDetailDomain

data class ResponsePlateItemCongestionDomain(
    var plainPlateNo: String,
    var plateNo: String,
    var vehicleDetail: ResponseCongestionVehicleDetailDomain,
    val isLoading: Boolean = false
)
