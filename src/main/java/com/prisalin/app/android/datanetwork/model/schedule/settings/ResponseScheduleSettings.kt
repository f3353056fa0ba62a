/*
 * Gson maps a schedule-settings reply onto this model: a result plus a list of integer period
 * types, each null when its key is missing.
 */
package com.prisalin.app.android.datanetwork.model.schedule.settings

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

data class ResponseScheduleSettings(
    @SerializedName("result") var result: Result? = null,
    @SerializedName("periodTypes") var periodTypes: List<Int>? = null
)
