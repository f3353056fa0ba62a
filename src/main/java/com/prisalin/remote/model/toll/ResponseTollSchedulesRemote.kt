package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName as b_2

/**
 * A null schedules is distinct from an empty list. The property is val, so it cannot be replaced
 * after construction.
 */
data class ResponseTollSchedulesRemote(
    @b_2(value = "schedules")
    val schedules: List<ResponseSchedulesRemote>? = null
)
