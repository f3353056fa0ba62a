/*
 * Gson reads the minimum and maximum amount limits and a trace string, all read-only.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so any value may be null.
 */
data class ResponseCardToCardAmountConfigRemote(
    @SerializedName("maxAmount") val maxAmount: Int?,
    @SerializedName("minAmount") val minAmount: Int?,
    @SerializedName("trace") val trace: String?
)
