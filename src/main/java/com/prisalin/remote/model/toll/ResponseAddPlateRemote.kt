/*
 * Gson response that combines a shared Result with a nested ResponsePlateRemote read from the key
 * plate. Both are nullable.
 */
package com.prisalin.remote.model.toll

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseAddPlateRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("plate")
    var plate: ResponsePlateRemote? = null
)
