/*
 * Holds the update-card reply read by Gson: a Result status, the updated card and a redirect URL.
 */
package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseUpdateCardC2CRemote(
        @SerializedName(value = "result") var result: Result? = null,
        @SerializedName(value = "cardInfo") var cardInfo: CardsItemC2CRemote? = null,
        @SerializedName(value = "redirectUrl") var redirectUrl: String? = null
)
