/*
 * Holds a vehicle detail as an Int code with a title.
 */
package com.prisalin.mini_domain.model.toll

data class ResponseGetTollsVehicleDetailDomain(
        var code: Int,
        var title: String
)
