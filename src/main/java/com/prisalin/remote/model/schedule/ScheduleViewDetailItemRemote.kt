package com.prisalin.remote.model.schedule

import com.google.gson.annotations.SerializedName as b_2

/**
 * color is nullable and so is each entry, so check both.
 */
data class ScheduleViewDetailItemRemote(

    @b_2("imageId")
    var imageId: String? = null,
    @b_2("color")
    var color: List<Int?>? = null,
    @b_2("details")
    var details: List<DetailItem>? = null,
    @b_2("title")
    var title: String? = null
)
