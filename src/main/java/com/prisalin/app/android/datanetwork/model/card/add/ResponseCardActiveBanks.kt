/*
 * Holds a response's result, a list of bank items and a maxTimeout value, mapped from the JSON
 * keys named in SerializedName; banks defaults to an empty list, the other fields to null.
 */
package com.prisalin.app.android.datanetwork.model.card.add

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseCardActiveBanks(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("banks")
    var banks: List<BanksItem> = emptyList(),
    @SerializedName("maxTimeout")
    var maxTimeout: Long? = null
)
