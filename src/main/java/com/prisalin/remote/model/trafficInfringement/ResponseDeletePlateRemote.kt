/*
 * Gson response wrapper that exposes only the shared Result status object.
 */
package com.prisalin.remote.model.trafficInfringement

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseDeletePlateRemote(
        @SerializedName("result")
        var result: Result? = null)
