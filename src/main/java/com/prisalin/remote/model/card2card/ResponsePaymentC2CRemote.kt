/*
 * Holds the JSON reply to a card-to-card payment as Gson maps it, with a nested top description
 * object and a table of activity details.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a key absent from the JSON leaves its field
 * null. activityInfo keeps JSON key order through LinkedHashMap, and its outer keys must parse as
 * Int.
 */
data class ResponsePaymentC2CRemote(

        @SerializedName("status")
        val status: String? = null,

        @SerializedName("color")
        val color: Int? = null,

        @SerializedName("imageId")
        val imageId: String? = null,

        @SerializedName("title")
        val title: String? = null,

        @SerializedName("amount")
        val amount: Int? = null,

        @SerializedName("message")
        val message: String? = null,

        @SerializedName("topDescription")
        val responsePaymentCard2CardTopDescRemote: ResponsePaymentC2CTopDescRemote? = null,

        @SerializedName("activityInfo")
        val activityInfo: LinkedHashMap<Int, LinkedHashMap<String, String>>? = null
)
