package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName as b_2

/**
 * amount is an Int, capped at 2,147,483,647; TotalAmountV2Remote uses Long instead.
 */
data class TotalAmountRemote(
        @b_2("amount")
        var amount: Int? = null,
        @b_2("color")
        var color: Int? = null,
        @b_2("image")
        var image: String? = null,
        @b_2("title")
        var title: String? = null
)
