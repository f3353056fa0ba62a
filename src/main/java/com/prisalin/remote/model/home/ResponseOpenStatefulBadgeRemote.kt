/*
 * Wraps only a nullable Result, read by Gson from the "result" key.
 */
package com.prisalin.remote.model.home

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseOpenStatefulBadgeRemote(
    @SerializedName("result")
    var result: Result? = null
)
