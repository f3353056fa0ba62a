/*
 * Groups one fund provider with its list of plans; both may be null.
 */
package com.prisalin.app.android.datanetwork.model.credit.plans

import com.google.gson.annotations.SerializedName

data class CreditPlan(
    @SerializedName("fundProvider")
    var fundProvider: FundProvider? = null,
    @SerializedName("plans")
    var plans: List<Plan>? = null
)
