/*
 * Display block for a schedule item: an image id, a title, a color list and DetailItem rows.
 */
package com.prisalin.remote.model.schedule

import com.google.gson.annotations.SerializedName

/**
 * Both the color list and each entry in it can be null.
 */
data class ScheduleViewDetailItemRemote(

    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("color")
    var color: List<Int?>? = null,
    @SerializedName("details")
    var details: List<DetailItem>? = null,
    @SerializedName("title")
    var title: String? = null
)
