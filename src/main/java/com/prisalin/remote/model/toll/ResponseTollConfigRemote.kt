package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both lists and landingConfig default to null; null and empty lists differ.
 */
data class ResponseTollConfigRemote(

    @b_2("plateDetails")
    var plateDetails: List<ResponsePlateDetailToll>? = null,

    @b_2("vehicleDetails")
    var vehicleDetails: List<ResponseVehicleDetailToll>? = null,

    @b_2("landingConfig")
    var landingConfig: ResponseTollLandingConfigRemote? = null
)
