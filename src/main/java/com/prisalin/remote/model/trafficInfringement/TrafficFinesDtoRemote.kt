/*
 * Gson-mapped model of a traffic fines response for one plate, holding its fine list, plate
 * detail, total amount, vehicle image id and vehicle type.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

/**
 * Each property is a nullable var defaulting to null, so a JSON key that is absent leaves null and
 * callers must null-check. The SerializedName keys, not the Kotlin names, bind the JSON.
 */
data class TrafficFinesDtoRemote(
        @SerializedName("fines")
        var fines: List<FineRemote>? = null,
        @SerializedName("plateDetail")
        var plateDetail: PlateDetailRemote? = null,
        @SerializedName("plateNo")
        var plateNo: String? = null,
        @SerializedName("totalAmount")
        var totalAmount: TotalAmountRemote? = null,
        @SerializedName("vehicleImageId")
        var vehicleImageId: String? = null,
        @SerializedName("vehicleType")
        var vehicleType: Int? = null,
        @SerializedName("plainPlateNo")
        var plainPlateNo: String? = null
)
