package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName as b_2

/**
 * Unlike TrafficFinesDtoRemote, fields here are read-only after construction, and fines is an
 * ArrayList; every field still defaults to null, so each may be absent.
 */
data class TrafficFinesDtoV2Remote(
    @b_2("billId")
    val billId: String? = null,
    @b_2("inquiryType")
    val inquiryType: Int? = null,
    @b_2("paymentId")
    val paymentId: String? = null,
    @b_2("plainPlateNo")
    val plainPlateNo: String? = null,
    @b_2("plateNo")
    val plateNo: String? = null,
    @b_2("vehicleImageId")
    val vehicleImageId: String? = null,
    @b_2("vehicleType")
    val vehicleType: Int? = null,
    @b_2("reportAlert")
    val reportAlert: ReportAlertRemote? = null,
    @b_2("totalAmount")
    val totalAmount: TotalAmountV2Remote? = null,
    @b_2("plateDetail")
    val plateDetail: PlateDetailV2Remote? = null,
    @b_2("fines")
    val fines: ArrayList<FineV2Remote>? = null
)
