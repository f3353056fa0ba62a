/*
 * Display data for one schedule entry: a title, an image id string, a list of Int color values and
 * nested DetailItem rows, each of which may be null.
 */
package com.prisalin.app.android.datanetwork.model.schedule.list

import com.google.gson.annotations.SerializedName

data class ScheduleViewDetailItem(

    @field:SerializedName("imageId")
    var imageId: String? = null,

    @field:SerializedName("color")
    var color: List<Int>? = null,

    @field:SerializedName("details")
    var details: List<DetailItem>? = null,

    @field:SerializedName("title")
    var title: String? = null
)
