package com.prisalin.app.android.datanetwork.model.credit.plans

import com.google.gson.annotations.SerializedName as b_2

/**
 * plans can be null as well as empty, and fundProvider can also be null.
 */
data class CreditPlan(
    @b_2("fundProvider")
    var fundProvider: FundProvider? = null,
    @b_2("plans")
    var plans: List<Plan>? = null
)
