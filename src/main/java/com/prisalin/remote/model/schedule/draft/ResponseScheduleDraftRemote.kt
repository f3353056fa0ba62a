package com.prisalin.remote.model.schedule.draft

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * firstRun is a String, unlike the Long dateTime; either field may be null.
 */
data class ResponseScheduleDraftRemote(
        @b_2("result")
        var result: Result? = null,
        @b_2("firstRun")
        var firstRun: String? = null
)
