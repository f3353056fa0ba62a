package com.prisalin.app.android.datanetwork.model.congestion.config

import com.google.gson.annotations.SerializedName as b_2

/**
 * Each part may be null; an absent list stays null, not empty.
 */
data class ResponseCongestionConfig(
    @b_2("plateDetails") var plateDetailCongestions: List<ResponsePlateDetailCongestion>? = null,
    @b_2("vehicleDetails") var vehicleDetails: List<ResponseVehicleDetailCongestion>? = null,
    @b_2("landingConfig") var landingConfig: ResponseCongestionLandingConfigRemote? = null
)
