/*
 * Same fields as TotalAmountRemote, but amount is a Long, so totals beyond the Int range
 * deserialize instead of failing.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

data class TotalAmountV2Remote(
        @SerializedName("amount")
        var amount: Long? = null,
        @SerializedName("color")
        var color: Int? = null,
        @SerializedName("image")
        var image: String? = null,
        @SerializedName("title")
        var title: String? = null
)
