package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class VehicleDetailItemRemote(
    @b_2(value = "code")
    var code: Int? = null,
    @b_2(value = "title")
    var title: String? = null
)
