/*
 * Groups fines with plate data and a total; only plateDetail, totalAmount and plainPlateNo may be
 * null.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class TrafficFinesDtoDomain(
    var fines: List<FineDomain>,
    var plateDetail: PlateDetailDomain?,
    var plateNo: String,
    var totalAmount: TotalAmountDomain?,
    var vehicleImageId: String,
    var vehicleType: Int,
    var plainPlateNo: String?
)
