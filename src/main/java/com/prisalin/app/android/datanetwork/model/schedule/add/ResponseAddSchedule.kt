/*
 * Gson-mapped reply to an add-schedule request, carrying only the shared Result object, which is
 * null if absent.
 */
package com.prisalin.app.android.datanetwork.model.schedule.add

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

data class ResponseAddSchedule(

        @SerializedName("result")
        var result: Result? = null
)
