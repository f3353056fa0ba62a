/*
 * Gson-mapped reply that lists schedules; if the "schedules" key is absent, the list stays null
 * rather than empty.
 */
package com.prisalin.app.android.datanetwork.model.schedule.list

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

data class ResponseScheduleList(

    @field:SerializedName("result")
    var result: Result? = null,

    @field:SerializedName("schedules")
    var schedules: List<ScheduleItem>? = null
)
