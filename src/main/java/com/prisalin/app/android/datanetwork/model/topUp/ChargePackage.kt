/*
 * Single-field fragment carrying the amount, nested inside the top-up request body.
 */
package com.prisalin.app.android.datanetwork.model.topUp

import com.google.gson.annotations.SerializedName

data class ChargePackage(
        @SerializedName("amount")
        var amount: Int? = null
)
