package com.prisalin.app.android.datanetwork.model.bill.recommendation

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so a caller may set only pinned or only alias.
 */
data class RequestUpdateBillRecommendation(
    @field:b_2("pinned")
    var pinned: Boolean? = null,

    @field:b_2("alias")
    var alias: String? = null,

    @field:b_2("id")
    var id: String? = null
)
