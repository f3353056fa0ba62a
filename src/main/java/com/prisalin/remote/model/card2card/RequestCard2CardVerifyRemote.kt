/*
 * Gson verification request that pairs source and target card objects with cert, verificationType,
 * nationalCode and amount; every field is a nullable var defaulting to null, so it can be built
 * empty and filled in later.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class RequestCard2CardVerifyRemote(
    @SerializedName("pan")
    var pan: RequestCard2CardVerifyPanRemote? = null,
    @SerializedName("targetPan")
    var targetPan: RequestCard2CardVerifyPanRemote? = null,
    @SerializedName("cert")
    var cert: String? = null,
    @SerializedName("verificationType")
    var verificationType: String? = null,
    @SerializedName("nationalCode")
    var nationalCode: String? = null,
    @SerializedName("amount")
    var amount: Long? = null
)
