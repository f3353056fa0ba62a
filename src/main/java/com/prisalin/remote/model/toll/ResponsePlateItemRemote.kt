package com.prisalin.remote.model.toll

import com.prisalin.remote.model.trafficInfringement.PlateDetailRemote
import com.google.gson.annotations.SerializedName as SerializedKey

/**
 * Every field defaults to null except plateDetail, which is non-nullable with no default and so
 * must be supplied whenever this is built. The SerializedKey names, not the property names, set
 * the wire keys, so properties can be renamed safely.
 */
data class ResponsePlateItemRemote(
        @SerializedKey("plainPlateNo")
        var plainPlateNo: String? = null,
        @SerializedKey("plateId")
        var plateId: String? = null,
        @SerializedKey("plateNo")
        var plateNo: String? = null,
        @SerializedKey("plateDetail")
        var plateDetail: PlateDetailRemote,
        @SerializedKey("vehicleDetail")
        var vehicleDetail: VehicleDetailItemRemote? = null,
        @SerializedKey("vehicleType")
        var vehicleType: Int? = null,
        @SerializedKey("title")
        var title: String? = null,
        @SerializedKey("barcode")
        var barcode: String? = null,
        @SerializedKey("description")
        var description: String? = null,
        @SerializedKey("descriptionImageId")
        var descriptionImageId: String? = null,
        @SerializedKey("totalDebtAmount")
        var totalDebtAmount: Long? = null,
        @SerializedKey("inquiryTrackingCode")
        var inquiryTrackingCode: String? = null,
        @SerializedKey("owner")
        var owner: PlateOwnerRemote? = null
)
