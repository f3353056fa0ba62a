/*
 * Gson-mapped response for a schedule draft: a result plus firstRun, which stays null when absent.
 */
package com.prisalin.remote.model.schedule.draft

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseScheduleDraftRemote(
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("firstRun")
        var firstRun: String? = null
)
