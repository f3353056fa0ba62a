/*
 * Gson model whose only field is the result of a delete-recommendation call.
 */
package com.prisalin.remote.model.trafficInfringement

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseTrafficInfringementDeleteRecommendationRemote(
        @SerializedName("result")
        var result: Result? = null
)
