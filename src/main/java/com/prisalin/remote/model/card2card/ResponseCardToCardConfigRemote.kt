package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * A plain class, not a data class, so instances compare by identity and have no copy(). Every
 * limit defaults to null, never zero.
 */
class ResponseCardToCardConfigRemote(
    @b_2(value = "result")
    var result: Result? = null,
    @b_2(value = "cardXferMax")
    var cardXferMax: Int? = null,
    @b_2(value = "cardXferMin")
    var cardXferMin: Int? = null,
    @b_2(value = "walletXferMin")
    var walletXferMin: Int? = null,
    @b_2(value = "walletXferMax")
    var walletXferMax: Int? = null,
    @b_2(value = "cashInXferMin")
    var cashInXferMin: Int? = null,
    @b_2(value = "cashInXferMax")
    var cashInXferMax: Int? = null,
    @b_2(value = "cashInDefaults")
    var cashInDefaults: List<Int>? = null,
    @b_2(value = "cashInDefaultValue")
    var cashInDefaultValue: Int? = null,
    @b_2(value = "landingConfig")
    var landingConfig: ResponseCardToCardLandingConfigRemote? = null
)
