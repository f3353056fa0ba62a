/*
 * Has the same shape as the source-card response but for target cards: a Result status and a
 * nullable card list.
 */
package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseTargetCardsListRemote(
        @SerializedName(value = "result") var result: Result? = null,
        @SerializedName(value = "cards") var cards: List<CardsItemRemote>? = null
)
