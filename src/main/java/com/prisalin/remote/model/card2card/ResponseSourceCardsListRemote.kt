package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Both fields are mutable and default to null, even when "result" is present.
 */
data class ResponseSourceCardsListRemote(
        @JsonKey(value = "result") var result: Result? = null,
        @JsonKey(value = "cards") var cards: List<CardsItemRemote>? = null

)
