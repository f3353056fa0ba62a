/*
 * Mutable holder of a nullable amount, color, image and title.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class TotalAmountV2Domain(
    var amount: Long?,
    var color: Int?,
    var image: String?,
    var title: String?
)
