/*
 * Gson response model pairing a Result status with optional card info; each stays null when its
 * JSON key is absent.
 */
package com.prisalin.app.android.datanetwork.model.card.pardakhtsazi

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

data class ResponsePardakhtsaziDeepLink(
    @SerializedName("result")
    val result: Result? = null,
    @SerializedName("cardInfo")
    val cardInfo: ResponsePardakhtsaziDeepLinkCardInfo? = null
)
