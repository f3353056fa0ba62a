package com.prisalin.remote.model.schedule.add

import com.prisalin.remote.model.Result
import hf.b_2

/**
 * result defaults to null, so callers must handle it being absent.
 */
data class ResponseAddScheduleRemote(
        @b_2("result")
        var result: Result? = null
)
