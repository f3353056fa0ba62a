package com.prisalin.app.android.intent.handler

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Unlike amount, amountDescription is non-null and defaults to an empty string.
 */
data class ChargePackage(
    @JsonKey(value = "amount") val amount: Int?,
    @JsonKey(value = "amountDescription") val amountDescription: String = ""
)
