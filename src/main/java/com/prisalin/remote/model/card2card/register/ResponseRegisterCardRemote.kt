/*
 * Wraps a JSON reply holding a result status, a URL with a title, and a nested card object. Any of
 * these may be null.
 */
package com.prisalin.remote.model.card2card.register

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result
import com.prisalin.remote.model.card2card.CardsItemC2CRemote

/**
 * The nested "cardInfo" object is read into CardsItemC2CRemote.
 */
data class ResponseRegisterCardRemote(
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("redirectUrl")
        var redirectUrl: String? = null,
        @SerializedName("webviewTitle")
        var webviewTitle: String? = null,
        @SerializedName("cardInfo")
        var cardInfo: CardsItemC2CRemote? = null
)
