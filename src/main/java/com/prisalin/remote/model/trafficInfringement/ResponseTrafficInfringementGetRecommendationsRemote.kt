/*
 * Gson reads a recommendations response into this class, nesting car plate, motor plate and delete
 * description objects beside a shared result.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

/**
 * A key missing from the JSON leaves its field null, not an empty list.
 */
data class ResponseTrafficInfringementGetRecommendationsRemote(
        @SerializedName("carPlates")
        var carPlates: List<ResponseTrafficInfringementCarPlateRemote>? = null,
        @SerializedName("deleteDescription")
        var deleteDescription: ResponseTrafficInfringementDeleteDescriptionRemote? = null,
        @SerializedName("deleteImageId")
        var deleteImageId: String? = null,
        @SerializedName("motorPlates")
        var motorPlates: List<ResponseTrafficInfringementMotorPlateRemote>? = null,
        @SerializedName("result")
        var result: Result? = null
)
