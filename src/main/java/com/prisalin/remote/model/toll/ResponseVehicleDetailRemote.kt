package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName as b_2

/**
 * Same fields as VehicleDetailItemRemote, but data-class equals never matches across the two
 * types.
 */
data class ResponseVehicleDetailRemote(
    @b_2("code")
    var code: Int? = null,
    @b_2("title")
    var title: String? = null
)
