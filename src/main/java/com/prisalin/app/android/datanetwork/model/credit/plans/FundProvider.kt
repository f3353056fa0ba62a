package com.prisalin.app.android.datanetwork.model.credit.plans

import com.google.gson.annotations.SerializedName as b_2

/**
 * interestPercentage has no range check here. This class does not fix whether it holds a fraction
 * or a percent.
 */
data class FundProvider(
    @b_2("fundProviderCode")
    var fundProviderCode: Int? = null,
    @b_2("title")
    var title: String? = null,
    @b_2("interestPercentage")
    var interestPercentage: Double? = null
)
