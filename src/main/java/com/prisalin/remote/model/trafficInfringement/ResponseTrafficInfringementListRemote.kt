package com.prisalin.remote.model.trafficInfringement

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * result and trafficFinesDto are independently nullable, so either may be missing alone.
 */
data class ResponseTrafficInfringementListRemote(
    @b_2("result")
    var result: Result? = null,
    @b_2("trafficFinesDto")
    var trafficFinesDto: TrafficFinesDtoRemote? = null
)
