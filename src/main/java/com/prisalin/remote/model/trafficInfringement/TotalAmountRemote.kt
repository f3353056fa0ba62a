/*
 * Gson model for a titled total with colour and image; amount is an Int, so values beyond its
 * range fail to parse.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

data class TotalAmountRemote(
        @SerializedName("amount")
        var amount: Int? = null,
        @SerializedName("color")
        var color: Int? = null,
        @SerializedName("image")
        var image: String? = null,
        @SerializedName("title")
        var title: String? = null
)
