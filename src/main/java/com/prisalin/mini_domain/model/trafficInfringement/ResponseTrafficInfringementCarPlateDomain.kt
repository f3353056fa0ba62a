/*
 * Immutable car plate record whose detail object, unlike the motor plate's, can never be null.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class ResponseTrafficInfringementCarPlateDomain(
	val barcode: String,
	val plainPlateNo: String,
	val plateDetailDto: ResponseTrafficInfringementPlateDetailDtoDomain,
	val plateNo: String
)
