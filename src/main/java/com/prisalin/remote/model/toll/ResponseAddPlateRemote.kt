package com.prisalin.remote.model.toll

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as JsonName

/**
 * plate is nullable, so check it before use even when result is present.
 */
data class ResponseAddPlateRemote(
    @JsonName("result")
    var result: Result? = null,
    @JsonName("plate")
    var plate: ResponsePlateRemote? = null
)
