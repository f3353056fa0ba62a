/*
 * Holds one fine; alert, detail, image id and title may be null, and only imageId and title cannot
 * be reassigned.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class FineDomain(
    var alertDto: AlertDtoDomain?,
    var color: Int,
    var fineDetail: FineDetailDomain?,
    var fineType: String,
    var status: TrafficInfringementPayStatus,
    var statusText: String,
    var fineTypeText: String,
    var fineTypeImageId: String,
    val imageId: String?,
    val title:String?
)
