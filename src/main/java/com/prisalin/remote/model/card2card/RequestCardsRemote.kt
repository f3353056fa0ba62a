/*
 * Gson-mapped request holding optional lists of RequestRestrictionRemote restrictions and order
 * strings. Both lists default to null.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class RequestCardsRemote(
    @field:SerializedName("restrictions")
    var restrictions: List<RequestRestrictionRemote>? = null,
    @field:SerializedName("orders")
    var orders: List<String>? = null
)
