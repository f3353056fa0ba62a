/*
 * Gson reads a response's result object and its schedules array, which lands in the renamed
 * property scheduleRemotes; either can be null.
 */
package com.prisalin.remote.model.schedule

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseScheduleListRemote(

    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("schedules")
    var scheduleRemotes: List<ScheduleItemRemote>? = null
)
