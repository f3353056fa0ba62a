package com.prisalin.mini_domain.model.trafficInfringement

/**
 * Holds an alert's note and keyword list, either of which may be null.
 */
data class AlertDescriptionDomain(
    val note: String?,
    val keywords: List<String>?
)
