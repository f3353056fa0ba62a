package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName as b_2

/**
 * Parameters are ordered title then code, the reverse of ResponseVehicleDetailRemote, so
 * positional arguments and component1 differ.
 */
data class ResponseVehicleDetailToll(
    @b_2("title")
    var title: String? = null,
    @b_2("code")
    var code: Int? = null
)
