/*
 * Maps a vehicle detail JSON object with an integer "code" and a "title", both null when absent.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

data class ResponseVehicleDetailRemote(
    @SerializedName("code")
    var code: Int? = null,
    @SerializedName("title")
    var title: String? = null
)
