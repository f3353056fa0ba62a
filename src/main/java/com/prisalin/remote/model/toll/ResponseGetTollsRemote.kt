package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

/** A plate's unpaid tolls: the total, the plate, the tolls grouped by day and the list screen's texts. */
data class ResponseGetTollsRemote(
    @SerializedName("amount")
    var amount: Long? = null,
    @SerializedName("plate")
    var plate: ResponseGetTollsPlateRemote? = null,
    @SerializedName("totalItems")
    var totalItems: Int? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("colorRange")
    var colorRange: List<Int>? = null,
    @SerializedName("details")
    var details: List<List<ResponseTollDetailsRemote>>? = null,
    @SerializedName("config")
    var config: ResponseGetTollLandingConfigRemote? = null,
    @SerializedName("status")
    var status: Int? = null
)
