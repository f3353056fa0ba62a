/*
 * One schedule entry in the list reply, identified by uid; run times and periodType arrive as
 * strings, whereas RequestScheduleDraft sends periodType as an Int.
 */
package com.prisalin.app.android.datanetwork.model.schedule.list

import com.google.gson.annotations.SerializedName

data class ScheduleItem(

    @field:SerializedName("viewDetail")
    var viewDetail: ScheduleViewDetailItem? = null,

    @field:SerializedName("uid")
    var uid: String? = null,

    @field:SerializedName("firstRun")
    var firstRun: String? = null,

    @field:SerializedName("periodType")
    var periodType: String? = null,

    @field:SerializedName("target")
    var target: Int? = null,

    @field:SerializedName("nextRun")
    var nextRun: String? = null
)
