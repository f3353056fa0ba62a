package com.prisalin.remote.model.schedule

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable; firstRun and nextRun stay raw strings, not parsed here.
 */
data class ScheduleItemRemote(

    @b_2("viewDetail")
    var viewDetailRemote: ScheduleViewDetailItemRemote? = null,

    @b_2("uid")
    var uid: String? = null,

    @b_2("firstRun")
    var firstRun: String? = null,

    @b_2("periodType")
    var periodType: String? = null,

    @b_2("target")
    var target: Int? = null,

    @b_2("nextRun")
    var nextRun: String? = null
)
