/*
 * Pairs a plate's plateNo and plainPlateNo strings with its vehicle detail.
 */
package com.prisalin.mini_domain.model.toll

data class ResponseGetTollsPlateDomain(
        var plainPlateNo: String,
        var plateNo: String,
        var vehicleDetail: ResponseGetTollsVehicleDetailDomain
)
