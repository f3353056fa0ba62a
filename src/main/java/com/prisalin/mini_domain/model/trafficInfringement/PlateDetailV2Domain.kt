/*
 * Has the same fields as PlateDetailDomain, but any of them may be null, so readers must handle
 * missing values.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class PlateDetailV2Domain(
    var code: String?,
    var color: String?,
    var fontColor: String?,
    var imageId: String?,
    var title: String?
)
