/*
 * Holds a charge amount and its description, mapped to JSON keys by Gson.
 */
package com.prisalin.app.android.intent.handler

import com.google.gson.annotations.SerializedName

data class ChargePackage(
    @SerializedName(value = "amount") val amount: Int?,
    @SerializedName(value = "amountDescription") val amountDescription: String = ""
)
