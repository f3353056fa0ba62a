/*
 * One schedule entry in ResponseScheduleListRemote, with its display data nested under
 * viewDetailRemote, read from the JSON key viewDetail.
 */
package com.prisalin.remote.model.schedule

import com.google.gson.annotations.SerializedName

/**
 * firstRun, nextRun and periodType stay as raw strings and target stays an Int, so callers must
 * read their meaning themselves.
 */
data class ScheduleItemRemote(

    @SerializedName("viewDetail")
    var viewDetailRemote: ScheduleViewDetailItemRemote? = null,

    @SerializedName("uid")
    var uid: String? = null,

    @SerializedName("firstRun")
    var firstRun: String? = null,

    @SerializedName("periodType")
    var periodType: String? = null,

    @SerializedName("target")
    var target: Int? = null,

    @SerializedName("nextRun")
    var nextRun: String? = null
)
