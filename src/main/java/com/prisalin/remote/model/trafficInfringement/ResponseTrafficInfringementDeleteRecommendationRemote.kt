package com.prisalin.remote.model.trafficInfringement

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Holds only result, which is null unless set, so check it before use.
 */
data class ResponseTrafficInfringementDeleteRecommendationRemote(
        @b_2("result")
        var result: Result? = null
)
