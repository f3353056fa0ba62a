package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields are nullable and default to null in the constructor.
 */
data class ExtraInfo(
    @b_2("qrCode")
    var qrCode: String? = null,
    @b_2("type")
    var type: Int? = null
)
