/*
 * Fund provider model with a numeric code, a title and an interest percentage held as a nullable
 * Double.
 */
package com.prisalin.app.android.datanetwork.model.credit.plans

import com.google.gson.annotations.SerializedName

data class FundProvider(
    @SerializedName("fundProviderCode")
    var fundProviderCode: Int? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("interestPercentage")
    var interestPercentage: Double? = null
)
