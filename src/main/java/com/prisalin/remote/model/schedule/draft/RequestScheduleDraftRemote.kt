package com.prisalin.remote.model.schedule.draft

import com.google.gson.annotations.SerializedName as b_2

/**
 * Same five fields and keys as RequestAddScheduleRemote; change both together.
 */
data class RequestScheduleDraftRemote(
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
