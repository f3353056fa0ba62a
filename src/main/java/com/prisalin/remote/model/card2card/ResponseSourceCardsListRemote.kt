/*
 * Holds a source-card list response read by Gson: a shared Result status plus card items, each
 * null when absent.
 */
package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseSourceCardsListRemote(
        @SerializedName(value = "result") var result: Result? = null,
        @SerializedName(value = "cards") var cards: List<CardsItemRemote>? = null

)
