package com.prisalin.remote.model.trafficInfringement

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so callers must handle each part being absent separately.
 */
data class ResponseTrafficInfringementConfigRemote(
        @b_2("landingConfig")
        var landingConfig: LandingConfig? = null,
        @b_2("plateDetails")
        var plateDetails: List<PlateDetailRemote>? = null,
        @b_2("result")
        var result: Result? = null,
        @b_2("user")
        val user: ResponseTrafficInfringementUserRemote? = null
)
