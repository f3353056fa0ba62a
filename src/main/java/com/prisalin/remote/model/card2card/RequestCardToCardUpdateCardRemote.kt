package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so callers may set any subset.
 */
data class RequestCardToCardUpdateCardRemote(
    @field:b_2("cardIndex")
    var cardIndex: String? = null,
    @field:b_2("alias")
    var alias: String? = null,
    @field:b_2("pinned")
    var pinned: Boolean? = null
)
