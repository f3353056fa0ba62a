/*
 * Holds the schedule list from the JSON key "schedules", which is null rather than empty when that
 * key is missing.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

data class ResponseTollSchedulesRemote(
    @SerializedName(value = "schedules")
    val schedules: List<ResponseSchedulesRemote>? = null
)
