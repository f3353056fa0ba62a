package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields default to null, and cardIndex is held as a String.
 */
data class ResponseCardToCardDeleteCardRemote(
    @b_2(value = "result")
    var result: Result? = null,
    @b_2(value = "cardIndex")
    var cardIndex: String? = null
)
