package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Unlike the other requests here, all four fields are required and non-null.
 */
data class RequestCardToCardAmountConfigRemote(
    @b_2("bankCode")
    val bankCode: String,
    @b_2("trace")
    val trace: String,
    @b_2("pan")
    val pan: RequestCardToCardPanAmountConfigRemote,
    @b_2("targetPan")
    val targetPan: RequestCardToCardPanAmountConfigRemote
)
