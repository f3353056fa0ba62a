/*
 * Pairs the shared Result status with the list of RecommendationsItem; either stays null when its
 * key is missing from the JSON.
 */
package com.prisalin.app.android.datanetwork.model.bill.recommendation

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseBillRecommendation(

    @field:SerializedName("result")
    var result: Result? = null,

    @field:SerializedName("recommendations")
    var recommendations: List<RecommendationsItem>? = null
)
