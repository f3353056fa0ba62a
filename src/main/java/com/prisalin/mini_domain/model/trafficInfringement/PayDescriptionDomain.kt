/*
 * Holds an optional note and an optional bolds list of strings.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class PayDescriptionDomain(
	val bolds: List<String>?,
	val note: String?
)
