/*
 * Immutable record of fines, payment ids and plate data; every field is nullable and defaults to
 * null.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class TrafficFinesDtoV2Domain(
    val billId: String? = null,
    val inquiryType: Int? = null,
    val paymentId: String? = null,
    val plainPlateNo: String? = null,
    val vehicleImageId: String? = null,
    val vehicleType: Int? = null,
    val reportAlert: ReportAlertDomain? = null,
    val totalAmount: TotalAmountV2Domain? = null,
    val plateDetail: PlateDetailV2Domain? = null,
    val plateParts: TrafficInfringementPlateParts? = null,
    val fines: ArrayList<FineV2Domain>? = null
)
