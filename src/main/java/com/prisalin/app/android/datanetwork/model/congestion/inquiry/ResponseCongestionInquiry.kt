package com.prisalin.app.android.datanetwork.model.congestion.inquiry

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * The congestionInfo property carries the annotation string "congestionInfos"; renaming one leaves
 * the other unchanged. All fields may be null.
 */
data class ResponseCongestionInquiry(
    @b_2("result") var result: Result? = null,
    @b_2("congestionInfos") var congestionInfo: List<CongestionInfoItem>? = null,
    @b_2("imageId") var imageId: String? = null,
    @b_2("colorRange") var colorRange:List<Int>?=null,
    @b_2("vehicleCode") var vehicleCode:Int?=null,
    @b_2("vehicleTitle") var vehicleTitle:String?=null
)
