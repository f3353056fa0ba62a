package com.prisalin.mini_domain.model.trafficInfringement

/**
 * Holds one fine's details as mutable properties; only city and desc may be null.
 */
data class FineDetailDomain(
    var amount: Int,
    var billId: String,
    var city: String?,
    var desc: String?,
    var fineDate: Long,
    var fineDateSimpleText: String,
    var location: String,
    var paymentId: String
)
