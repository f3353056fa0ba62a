/*
 * Root Gson model of the congestion config, holding plate and vehicle detail lists plus a landing
 * config that nests the other Remote models here.
 */
package com.prisalin.app.android.datanetwork.model.congestion.config

import com.google.gson.annotations.SerializedName

/**
 * The property plateDetailCongestions reads JSON key plateDetails, so only the annotation string
 * governs parsing.
 */
data class ResponseCongestionConfig(
    @SerializedName("plateDetails") var plateDetailCongestions: List<ResponsePlateDetailCongestion>? = null,
    @SerializedName("vehicleDetails") var vehicleDetails: List<ResponseVehicleDetailCongestion>? = null,
    @SerializedName("landingConfig") var landingConfig: ResponseCongestionLandingConfigRemote? = null
)
