package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

/**
 * @param restrictions *optional* List of [RequestRestrictionRemote]
 * @param orders *optional* List of [String]
 */
data class RequestSourceCardsRemote(
    @SerializedName("restrictions")
    var restrictions: List<RequestRestrictionRemote>? = null,
    @SerializedName("orders")
    var orders: List<String>? = null
)
