/*
 * Gson model of a toll list reply, holding the result, toll detail entries, vehicle code, a list
 * of integer colour range values and an image id, each null when absent.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

data class ResponseTollListRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("tollDetails")
    var tollDetails: List<ResponseTollDetailRemote>? = null,
    @SerializedName("vehicleCode")
    var vehicleCode: Int? = null,
    @SerializedName("colorRange")
    var colorRange: List<Int>? = null,
    @SerializedName("imageId")
    var imageId: String? = null
)
