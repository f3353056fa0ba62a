/*
 * Pairs a list of keyword strings with a single note string.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class ResponseTrafficInfringementDeleteDescriptionDomain(
	val keywords: List<String>,
	val note: String,
)
