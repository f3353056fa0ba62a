/*
 * Carries a card check request that Gson writes as JSON under the annotated keys.
 */
package com.prisalin.app.android.datanetwork.model.card

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, and Gson omits null fields from the JSON by default.
 */
data class RequestCheckSourceCardsRemote(

        @SerializedName("prefix")
        var prefix: String? = null,

        @SerializedName("postfix")
        var postfix: String? = null,

        @SerializedName("panType")
        var panType: Int? = null,

        @SerializedName("cardIndex")
        var cardIndex: String? = null,

        @SerializedName("amount")
        var amount: Long? = null

)
