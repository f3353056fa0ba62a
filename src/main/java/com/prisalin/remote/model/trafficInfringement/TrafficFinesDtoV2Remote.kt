/*
 * Gson model for a second form of the fines response. It adds bill and payment ids, an inquiry
 * type and a report alert to the plate, amount and fine data, each nested part with its own V2
 * type.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

/**
 * All properties are read-only nullable vals defaulting to null, so absent keys stay null. The
 * fines property is typed as ArrayList rather than List, so Gson fills it with a mutable
 * ArrayList, and renaming a property keeps the JSON key fixed by SerializedName.
 */
data class TrafficFinesDtoV2Remote(
    @SerializedName("billId")
    val billId: String? = null,
    @SerializedName("inquiryType")
    val inquiryType: Int? = null,
    @SerializedName("paymentId")
    val paymentId: String? = null,
    @SerializedName("plainPlateNo")
    val plainPlateNo: String? = null,
    @SerializedName("plateNo")
    val plateNo: String? = null,
    @SerializedName("vehicleImageId")
    val vehicleImageId: String? = null,
    @SerializedName("vehicleType")
    val vehicleType: Int? = null,
    @SerializedName("reportAlert")
    val reportAlert: ReportAlertRemote? = null,
    @SerializedName("totalAmount")
    val totalAmount: TotalAmountV2Remote? = null,
    @SerializedName("plateDetail")
    val plateDetail: PlateDetailV2Remote? = null,
    @SerializedName("fines")
    val fines: ArrayList<FineV2Remote>? = null
)
