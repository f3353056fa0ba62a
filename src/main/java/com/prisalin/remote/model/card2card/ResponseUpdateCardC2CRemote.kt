package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * All three fields default to null, so a no-argument instance is valid.
 */
data class ResponseUpdateCardC2CRemote(
        @JsonKey(value = "result") var result: Result? = null,
        @JsonKey(value = "cardInfo") var cardInfo: CardsItemC2CRemote? = null,
        @JsonKey(value = "redirectUrl") var redirectUrl: String? = null
)
