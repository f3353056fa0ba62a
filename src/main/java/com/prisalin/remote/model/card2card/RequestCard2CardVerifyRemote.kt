package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is optional and mutable. pan and targetPan share RequestCard2CardVerifyPanRemote for
 * both cards.
 */
data class RequestCard2CardVerifyRemote(
    @b_2("pan")
    var pan: RequestCard2CardVerifyPanRemote? = null,
    @b_2("targetPan")
    var targetPan: RequestCard2CardVerifyPanRemote? = null,
    @b_2("cert")
    var cert: String? = null,
    @b_2("verificationType")
    var verificationType: String? = null,
    @b_2("nationalCode")
    var nationalCode: String? = null,
    @b_2("amount")
    var amount: Long? = null
)
