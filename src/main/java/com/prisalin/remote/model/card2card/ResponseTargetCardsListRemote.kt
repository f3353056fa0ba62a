package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Has the same shape as the source cards response, and either field may be null.
 */
data class ResponseTargetCardsListRemote(
        @JsonKey(value = "result") var result: Result? = null,
        @JsonKey(value = "cards") var cards: List<CardsItemRemote>? = null
)
