package com.prisalin.mini_domain.model.trafficInfringement

/**
 * Holds an alert's action title, colors, image id and description, each one nullable and mutable.
 */
data class AlertDtoV2Domain(
    var actionTitle: String?,
    var backgroundColor: Int?,
    var textColor: Int?,
    var imageId: String?,
    var description: AlertDescriptionDomain?
)
