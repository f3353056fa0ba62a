/*
 * Gson model for a schedule settings response: a result plus a list of integer period types, each
 * null when absent from the JSON.
 */
package com.prisalin.remote.model.schedule.setting

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseScheduleSettingsRemote(
    @field:SerializedName("result")
    var result: Result? = null,
    @field:SerializedName("periodTypes")
    var periodTypes: List<Int>? = null
)
