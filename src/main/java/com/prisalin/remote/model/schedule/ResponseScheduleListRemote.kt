package com.prisalin.remote.model.schedule

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Property name differs from its "schedules" key; the list may be null.
 */
data class ResponseScheduleListRemote(

    @b_2("result")
    var result: Result? = null,
    @b_2("schedules")
    var scheduleRemotes: List<ScheduleItemRemote>? = null
)
