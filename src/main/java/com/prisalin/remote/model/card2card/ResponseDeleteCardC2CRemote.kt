/*
 * Gson reads a delete reply into this model: the result and the cardIndex value, kept as a string.
 */
package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseDeleteCardC2CRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("cardIndex")
    var cardIndex: String? = null
)
