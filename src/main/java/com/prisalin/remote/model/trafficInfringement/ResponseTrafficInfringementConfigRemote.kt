/*
 * Gson model for the traffic-fine configuration response, bundling landing settings, plate
 * details, a result and user data; any JSON key that is absent leaves its field null.
 */
package com.prisalin.remote.model.trafficInfringement

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseTrafficInfringementConfigRemote(
        @SerializedName("landingConfig")
        var landingConfig: LandingConfig? = null,
        @SerializedName("plateDetails")
        var plateDetails: List<PlateDetailRemote>? = null,
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("user")
        val user: ResponseTrafficInfringementUserRemote? = null
)
