package com.prisalin.remote.model.schedule.setting

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName as JsonField

/**
 * periodTypes may be null as well as empty; callers should treat the two cases separately.
 */
data class ResponseScheduleSettingsRemote(
    @field:JsonField("result")
    var result: Result? = null,
    @field:JsonField("periodTypes")
    var periodTypes: List<Int>? = null
)
