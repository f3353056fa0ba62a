package com.prisalin.mini_domain.model.trafficInfringement

/**
 * Holds an alert's color, image and note as mutable, non-null properties.
 */
data class AlertDtoDomain(
    var color: Int,
    var image: String,
    var note: String
)
