/*
 * Holds another code-and-title pair parsed by Gson from the keys "code" and "title", each null
 * when its key is missing.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

data class VehicleDetailItemRemote(
    @SerializedName(value = "code")
    var code: Int? = null,
    @SerializedName(value = "title")
    var title: String? = null
)
