package com.prisalin.remote.model.trafficInfringement

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * imageContent is nullable on its own; a non-null result does not guarantee it.
 */
data class ResponseGetInfringementImageResponse(
        @b_2("result")
        var result: Result? = null,
        @b_2("imageContent")
        var imageContent: String? = null
)
