/*
 * Motor plate record shaped like the car plate, but its detail may be null.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class ResponseTrafficInfringementMotorPlateDomain(
	val barcode: String,
	val plainPlateNo: String,
	val plateDetailDto: ResponseTrafficInfringementPlateDetailDtoDomain?,
	val plateNo: String
)
