/*
 * Gson-mapped donation history response; the JSON key items lands in charityHistoryItems, beside a
 * result.
 */
package com.prisalin.remote.model.charity

import com.google.gson.annotations.SerializedName

data class ResponseDonationHistoryRemote(
    @SerializedName("items")
    var charityHistoryItems: List<CharityHistoryItemRemote> = emptyList(),
    @SerializedName("result")
    var result: ResultRemote? = null
)
