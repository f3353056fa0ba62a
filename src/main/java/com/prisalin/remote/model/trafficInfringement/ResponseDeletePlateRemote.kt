package com.prisalin.remote.model.trafficInfringement

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * The only field is a nullable result; check for null before reading.
 */
data class ResponseDeletePlateRemote(
        @b_2("result")
        var result: Result? = null)
