/*
 * Gson response that pairs the shared Result status with traffic fines data.
 */
package com.prisalin.remote.model.trafficInfringement

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * The JSON key trafficFinesDto is read into a TrafficFinesDtoV2Remote, and both fields default to
 * null.
 */
data class ResponseTrafficFinesRemote(
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("trafficFinesDto")
        var trafficFinesDto: TrafficFinesDtoV2Remote? = null)
