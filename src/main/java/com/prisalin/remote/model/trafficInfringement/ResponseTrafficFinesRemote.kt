package com.prisalin.remote.model.trafficInfringement

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields are nullable vars; equals and hashCode follow any reassignment.
 */
data class ResponseTrafficFinesRemote(
        @b_2("result")
        var result: Result? = null,
        @b_2("trafficFinesDto")
        var trafficFinesDto: TrafficFinesDtoV2Remote? = null)
