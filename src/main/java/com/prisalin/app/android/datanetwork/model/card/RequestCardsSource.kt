/*
 * Gson maps this request body to JSON holding an optional list of restriction objects and a list
 * of order strings.
 */
package com.prisalin.app.android.datanetwork.model.card

import com.google.gson.annotations.SerializedName

data class RequestCardsSource(
        @SerializedName("restrictions")
        var restrictions: List<RequestRestriction>? = null,
        @SerializedName("orders")
        var orders: List<String>? = null
)
