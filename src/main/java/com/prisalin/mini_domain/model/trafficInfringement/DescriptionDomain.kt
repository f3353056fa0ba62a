package com.prisalin.mini_domain.model.trafficInfringement

/**
 * Holds a nullable note and a nullable list of strings named bolds.
 */
data class DescriptionDomain(
    val bolds: List<String>?,
    val note: String?
)
