/*
 * Gson reads a card list reply into this model, which nests the new-card and default-card display
 * models.
 */
package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a missing key, lists included, stays null rather than empty.
 */
data class ResponseCardsListC2CRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("cards")
    var cards: List<CardsItemC2CRemote>? = null,
    @SerializedName("newCard")
    var newCard: ResponseNewCardC2CRemote? = null,
    @SerializedName("defaultCard")
    var defaultCard: ResponseDefaultCardC2CRemote? = null,
    @SerializedName("availableServiceType")
    var availableServiceType: List<Int>? = null
)
