package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName as b_2

/** A plate's unpaid tolls: the total, the plate, the tolls grouped by day and the list screen's texts. */
data class ResponseGetTollsRemote(
    @b_2("amount")
    var amount: Long? = null,
    @b_2("plate")
    var plate: ResponseGetTollsPlateRemote? = null,
    @b_2("totalItems")
    var totalItems: Int? = null,
    @b_2("imageId")
    var imageId: String? = null,
    @b_2("colorRange")
    var colorRange: List<Int>? = null,
    @b_2("details")
    var details: List<List<ResponseTollDetailsRemote>>? = null,
    @b_2("config")
    var config: ResponseGetTollLandingConfigRemote? = null,
    @b_2("status")
    var status: Int? = null
)
