/*
 * Required string fields describing a plate: code, colours, image id and title.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class ResponseTrafficInfringementPlateDetailDtoDomain(
	val code: String,
	val color: String,
	val fontColor: String,
	val imageId: String,
	val title: String
)
