/*
 * Carries one nullable Result, parsed by Gson from the "result" key.
 */
package com.prisalin.remote.model.home

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseReorderAppFeaturesRemote(
    @SerializedName("result")
    var result: Result? = null
)
