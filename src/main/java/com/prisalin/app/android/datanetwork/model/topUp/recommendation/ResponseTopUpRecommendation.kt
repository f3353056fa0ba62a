/*
 * Gson model of a top-up recommendation response, holding a Result, a numeric charge type and two
 * lists of TargetedCellNumberItem.
 */
package com.prisalin.app.android.datanetwork.model.topUp.recommendation

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

/**
 * The SIM card and internet lists come from separate keys, and either one stays null when its key
 * is absent, so check it before iterating.
 */
data class ResponseTopUpRecommendation(
    @field:SerializedName("result")
    var result: Result? = null,

    @field:SerializedName("chargeType")
    var chargeType: Int? = null,

    @field:SerializedName("simCardCellNumber")
    var simCardCellNumber: List<TargetedCellNumberItem>? = null,

    @field:SerializedName("internetCellNumber")
    var internetCellNumber: List<TargetedCellNumberItem>? = null
)
