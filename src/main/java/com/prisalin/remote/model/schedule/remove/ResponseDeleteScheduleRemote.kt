package com.prisalin.remote.model.schedule.remove

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Both the wrapper and result default to null, so callers must handle a missing result.
 */
data class ResponseDeleteScheduleRemote(
    @field:JsonField("result")
    var result: Result? = null
)
