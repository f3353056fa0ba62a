/*
 * Uses the same "title" and "code" keys as ResponseVehicleDetailRemote but declares title first,
 * so positional construction and destructuring take title first.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

data class ResponseVehicleDetailToll(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("code")
    var code: Int? = null
)
