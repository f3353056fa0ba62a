/*
 * Gson model for a schedule delete response, holding only a nullable result.
 */
package com.prisalin.remote.model.schedule.remove

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseDeleteScheduleRemote(
    @field:SerializedName("result")
    var result: Result? = null
)
