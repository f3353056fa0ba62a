package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName as b_2

/**
 * Same shape as TotalAmountRemote, but amount is a Long, holding values beyond Int's
 * 2,147,483,647.
 */
data class TotalAmountV2Remote(
        @b_2("amount")
        var amount: Long? = null,
        @b_2("color")
        var color: Int? = null,
        @b_2("image")
        var image: String? = null,
        @b_2("title")
        var title: String? = null
)
