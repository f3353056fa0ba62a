/*
 * Bundles car and motor plate lists with a delete description and image id into one immutable
 * result.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class ResponseTrafficInfringementGetRecommendationsDomain(
	val carPlates: List<ResponseTrafficInfringementCarPlateDomain>,
	val deleteDescription: ResponseTrafficInfringementDeleteDescriptionDomain,
	val deleteImageId: String,
	val motorPlates: List<ResponseTrafficInfringementMotorPlateDomain>
)
