/*
 * Gson target for a card-to-card config reply. It holds a result, nullable min and max limits for
 * card, wallet and cash-in transfers, cash-in preset amounts and a nested landing config, and
 * absent keys stay null.
 */
package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * This is a plain class rather than a data class, so two instances are equal only when they are
 * the same object.
 */
class ResponseCardToCardConfigRemote(
    @SerializedName(value = "result")
    var result: Result? = null,
    @SerializedName(value = "cardXferMax")
    var cardXferMax: Int? = null,
    @SerializedName(value = "cardXferMin")
    var cardXferMin: Int? = null,
    @SerializedName(value = "walletXferMin")
    var walletXferMin: Int? = null,
    @SerializedName(value = "walletXferMax")
    var walletXferMax: Int? = null,
    @SerializedName(value = "cashInXferMin")
    var cashInXferMin: Int? = null,
    @SerializedName(value = "cashInXferMax")
    var cashInXferMax: Int? = null,
    @SerializedName(value = "cashInDefaults")
    var cashInDefaults: List<Int>? = null,
    @SerializedName(value = "cashInDefaultValue")
    var cashInDefaultValue: Int? = null,
    @SerializedName(value = "landingConfig")
    var landingConfig: ResponseCardToCardLandingConfigRemote? = null
)
