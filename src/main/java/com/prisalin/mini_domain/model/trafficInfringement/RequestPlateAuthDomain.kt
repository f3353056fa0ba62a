/*
 * Plate, cell number, national code and vehicle type, all nullable; the OTP code defaults to null
 * when omitted.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class RequestPlateAuthDomain(
    val plateNo: String?,
    val cellNumber: String?,
    val nationalCode: String?,
    val vehicleType: String?,
    val otpCode : String? = null
)
