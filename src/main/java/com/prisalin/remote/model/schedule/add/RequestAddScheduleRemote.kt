package com.prisalin.remote.model.schedule.add

import com.google.gson.annotations.SerializedName as b_2

/**
 * All five fields default to null, so an empty instance is valid.
 */
data class RequestAddScheduleRemote(
        @b_2("dateTime")
        var dateTime: Long? = null,
        @b_2("periodType")
        var periodType: Int? = null,
        @b_2("payload")
        var payload: String? = null,
        @b_2("action")
        var action: Int? = null,
        @b_2("target")
        var target: Int? = null
)
