/*
 * Holds a plate's code, colors, image id and title, all required and reassignable.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class PlateDetailDomain(
    var code: String,
    var color: String,
    var fontColor: String,
    var imageId: String,
    var title: String
)
