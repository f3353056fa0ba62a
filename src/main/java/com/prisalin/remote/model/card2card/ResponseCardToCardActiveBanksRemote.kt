/*
 * Gson reads the active bank list from JSON, with a result and a maxTimeout; banks stays an empty
 * list when absent.
 */
package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseCardToCardActiveBanksRemote(
    @SerializedName("result") var result: Result? = null,
    @SerializedName("maxTimeout") var maxTimeout: Long? = null,
    @SerializedName("banks") var banks: List<BanksItemRemote> = listOf()
)
