/*
 * Gson request whose four fields are all required and immutable; pan and targetPan share the
 * RequestCardToCardPanAmountConfigRemote type.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class RequestCardToCardAmountConfigRemote(
    @SerializedName("bankCode")
    val bankCode: String,
    @SerializedName("trace")
    val trace: String,
    @SerializedName("pan")
    val pan: RequestCardToCardPanAmountConfigRemote,
    @SerializedName("targetPan")
    val targetPan: RequestCardToCardPanAmountConfigRemote
)
