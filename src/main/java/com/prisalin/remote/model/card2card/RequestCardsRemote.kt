package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both lists default to null, which differs from an empty list.
 */
data class RequestCardsRemote(
    @field:b_2("restrictions")
    var restrictions: List<RequestRestrictionRemote>? = null,
    @field:b_2("orders")
    var orders: List<String>? = null
)
