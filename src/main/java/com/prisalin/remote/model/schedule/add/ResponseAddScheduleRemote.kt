/*
 * Gson-mapped response for adding a schedule, holding only a nullable result.
 */
package com.prisalin.remote.model.schedule.add

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseAddScheduleRemote(
        @SerializedName("result")
        var result: Result? = null
)
