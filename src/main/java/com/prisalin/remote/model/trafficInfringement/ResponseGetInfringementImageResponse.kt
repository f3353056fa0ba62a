/*
 * Gson response that pairs the shared Result status with image content held as a string.
 */
package com.prisalin.remote.model.trafficInfringement

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * imageContent stays null when the JSON omits it.
 */
data class ResponseGetInfringementImageResponse(
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("imageContent")
        var imageContent: String? = null
)
