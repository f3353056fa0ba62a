/*
 * Gson target for a delete-card reply, holding the result and a card index kept as a String; both
 * stay null when absent.
 */
package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseCardToCardDeleteCardRemote(
    @SerializedName(value = "result")
    var result: Result? = null,
    @SerializedName(value = "cardIndex")
    var cardIndex: String? = null
)
