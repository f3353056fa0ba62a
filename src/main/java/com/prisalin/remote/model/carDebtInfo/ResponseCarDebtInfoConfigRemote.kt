/*
 * Gson-mapped response holding landing configuration, a barcode image id, plate details and a
 * result. Every field is nullable and stays null when the JSON omits it.
 */
package com.prisalin.remote.model.carDebtInfo

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result
import com.prisalin.remote.model.trafficInfringement.PlateDetailRemote

data class ResponseCarDebtInfoConfigRemote(
    @SerializedName("landingConfig")
        var landingConfig: LandingConfig? = null,
    @SerializedName("barcodeImageId")
    var barcodeImageId: String? = null,
    @SerializedName("plateDetails")
    var plateDetails: List<PlateDetailRemote>? = null,
    @SerializedName("result")
    var result: Result? = null
)
