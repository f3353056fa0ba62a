package com.prisalin.remote.model.toll

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Holds only the result field; no schedule data is mapped from this reply.
 */
data class ResponseAddTollSchedulesRemote(
    @JsonName("result")
    var result: Result? = null
)
