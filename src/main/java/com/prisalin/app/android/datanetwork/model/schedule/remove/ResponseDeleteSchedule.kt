/*
 * Gson maps a schedule-deletion reply onto this model, whose only field is a nullable result.
 */
package com.prisalin.app.android.datanetwork.model.schedule.remove

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

data class ResponseDeleteSchedule(
    @SerializedName("result") var result: Result? = null
)
