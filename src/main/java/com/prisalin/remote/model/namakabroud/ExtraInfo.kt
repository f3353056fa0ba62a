/*
 * Gson model holding a qrCode string and an integer type, both nullable.
 */
package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName

data class ExtraInfo(
    @SerializedName("qrCode")
    var qrCode: String? = null,
    @SerializedName("type")
    var type: Int? = null
)
