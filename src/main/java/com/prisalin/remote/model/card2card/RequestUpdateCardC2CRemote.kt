/*
 * Carries a card update as JSON through Gson: the card index, alias, pinned flag and expiry date,
 * each nullable and null by default.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class RequestUpdateCardC2CRemote(
    @SerializedName("cardIndex") var cardIndex: String? = null,
    @SerializedName("alias") var alias: String? = null,
    @SerializedName("pinned") var pinned: Boolean? = null,
    @SerializedName("expireDate") var expireDate: String? = null
)
