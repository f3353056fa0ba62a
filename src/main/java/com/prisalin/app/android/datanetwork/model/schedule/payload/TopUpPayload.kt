/*
 * Holds top-up schedule data that Gson maps to and from JSON, each property bound to the key named
 * in its SerializedName annotation.
 */
package com.prisalin.app.android.datanetwork.model.schedule.payload

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so any of them may be left out.
 */
data class TopUpPayload(
        @SerializedName("amount")
        val amount: Int? = null,
        @SerializedName("imageId")
        val imageId: String? = null,
        @SerializedName("color")
        val color: Int? = null,
        @SerializedName("chargeType")
        val chargeType: Int? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("cellNumber")
        val cellNumber: String? = null
)
