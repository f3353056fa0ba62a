package com.prisalin.app.android.datanetwork.model.topUp

import com.google.gson.annotations.SerializedName as b_2

/**
 * amount is a nullable Int, so a no-argument instance carries no amount.
 */
data class ChargePackage(
        @b_2("amount")
        var amount: Int? = null
)
