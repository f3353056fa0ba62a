/*
 * Gson model for the fine-list response: a result plus the fines payload read from key
 * trafficFinesDto.
 */
package com.prisalin.remote.model.trafficInfringement

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseTrafficInfringementListRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("trafficFinesDto")
    var trafficFinesDto: TrafficFinesDtoRemote? = null
)
