/*
 * Holds the card source reply: a result and a card list.
 */
package com.prisalin.remote.model.cashOutCard

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

/**
 * The cards field stays null when the key is absent.
 */
data class ResponsePostCardSourceRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("cards")
    var cards: List<ResponseCardsItemRemote>? = null
)
