package com.prisalin.app.android.datanetwork.model.topUp.recommendation

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Both cell-number lists default to null, not empty; null-check them before iterating.
 */
data class ResponseTopUpRecommendation(
    @field:b_2("result")
    var result: Result? = null,

    @field:b_2("chargeType")
    var chargeType: Int? = null,

    @field:b_2("simCardCellNumber")
    var simCardCellNumber: List<TargetedCellNumberItem>? = null,

    @field:b_2("internetCellNumber")
    var internetCellNumber: List<TargetedCellNumberItem>? = null
)
