package com.prisalin.remote.model.schedule.add

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * result defaults to null, so callers must handle it being absent.
 */
data class ResponseAddScheduleRemote(
        @b_2("result")
        var result: Result? = null
)
