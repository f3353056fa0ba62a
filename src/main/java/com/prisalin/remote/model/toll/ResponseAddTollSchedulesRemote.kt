/*
 * Gson response whose only field is a nullable Result.
 */
package com.prisalin.remote.model.toll

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseAddTollSchedulesRemote(
    @SerializedName("result")
    var result: Result? = null
)
