package com.prisalin.app.android.datanetwork.model.card

import com.google.gson.annotations.SerializedName as FieldName

/**
 * All fields default to null, so a no-argument constructor exists.
 */
data class RequestCardsSource(
        @FieldName("restrictions")
        var restrictions: List<RequestRestriction>? = null,
        @FieldName("orders")
        var orders: List<String>? = null
)
