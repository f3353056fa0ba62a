/*
 * Gson fills this nested plate detail from JSON by the serialized names, and any absent key leaves
 * its property null.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

data class ResponseTrafficInfringementPlateDetailDtoRemote(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("color")
    var color: String? = null,
    @SerializedName("fontColor")
    var fontColor: String? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("title")
    var title: String? = null
)
