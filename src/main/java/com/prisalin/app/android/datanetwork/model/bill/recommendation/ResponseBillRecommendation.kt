package com.prisalin.app.android.datanetwork.model.bill.recommendation

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields may be null, so readers must check recommendations before iterating it.
 */
data class ResponseBillRecommendation(

    @field:b_2("result")
    var result: Result? = null,

    @field:b_2("recommendations")
    var recommendations: List<RecommendationsItem>? = null
)
