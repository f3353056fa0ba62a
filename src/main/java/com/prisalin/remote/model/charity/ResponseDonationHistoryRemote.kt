package com.prisalin.remote.model.charity

import com.google.gson.annotations.SerializedName as SerializedKey

/**
 * The wire key stays "items" even though the property is named charityHistoryItems.
 */
data class ResponseDonationHistoryRemote(
    @SerializedKey("items")
    var charityHistoryItems: List<CharityHistoryItemRemote> = emptyList(),
    @SerializedKey("result")
    var result: ResultRemote? = null
)
