package com.prisalin.remote.model.toll

import com.prisalin.remote.model.trafficInfringement.PlateDetailRemote
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null except plateDetail, which is non-nullable with no default and so
 * must be supplied whenever this is built. The SerializedName names, not the property names, set
 * the wire keys, so properties can be renamed safely.
 */
data class ResponsePlateItemRemote(
        @SerializedName("plainPlateNo")
        var plainPlateNo: String? = null,
        @SerializedName("plateId")
        var plateId: String? = null,
        @SerializedName("plateNo")
        var plateNo: String? = null,
        @SerializedName("plateDetail")
        var plateDetail: PlateDetailRemote,
        @SerializedName("vehicleDetail")
        var vehicleDetail: VehicleDetailItemRemote? = null,
        @SerializedName("vehicleType")
        var vehicleType: Int? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("barcode")
        var barcode: String? = null,
        @SerializedName("description")
        var description: String? = null,
        @SerializedName("descriptionImageId")
        var descriptionImageId: String? = null,
        @SerializedName("totalDebtAmount")
        var totalDebtAmount: Long? = null,
        @SerializedName("inquiryTrackingCode")
        var inquiryTrackingCode: String? = null,
        @SerializedName("owner")
        var owner: PlateOwnerRemote? = null
)
