/*
 * Gson reads an inquiry reply into these nullable fields, and any key absent from the JSON leaves
 * its field null.
 */
package com.prisalin.app.android.datanetwork.model.congestion.inquiry

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseCongestionInquiry(
    @SerializedName("result") var result: Result? = null,
    @SerializedName("congestionInfos") var congestionInfo: List<CongestionInfoItem>? = null,
    @SerializedName("imageId") var imageId: String? = null,
    @SerializedName("colorRange") var colorRange:List<Int>?=null,
    @SerializedName("vehicleCode") var vehicleCode:Int?=null,
    @SerializedName("vehicleTitle") var vehicleTitle:String?=null
)
