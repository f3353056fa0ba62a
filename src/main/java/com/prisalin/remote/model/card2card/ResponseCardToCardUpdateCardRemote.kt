/*
 * Gson reads a card update reply into this model, pairing the shared result with one card's
 * details.
 */
package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseCardToCardUpdateCardRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("cardInfo")
    var cardInfo: CardsItemRemote? = null
)
