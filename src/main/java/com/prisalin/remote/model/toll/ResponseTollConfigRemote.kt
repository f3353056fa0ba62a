/*
 * Gson model of a toll configuration response that nests plate and vehicle detail lists and one
 * landing config object.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

/**
 * A missing key leaves its list null, which is not the same as an empty JSON array.
 */
data class ResponseTollConfigRemote(

    @SerializedName("plateDetails")
    var plateDetails: List<ResponsePlateDetailToll>? = null,

    @SerializedName("vehicleDetails")
    var vehicleDetails: List<ResponseVehicleDetailToll>? = null,

    @SerializedName("landingConfig")
    var landingConfig: ResponseTollLandingConfigRemote? = null
)
