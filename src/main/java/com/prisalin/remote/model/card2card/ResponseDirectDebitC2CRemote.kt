/*
 * Holds dailyAmountMax; with no default, Gson skips the constructor, so an absent key leaves 0.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class ResponseDirectDebitC2CRemote(
    @SerializedName("dailyAmountMax")
    val dailyAmountMax: Int
)
