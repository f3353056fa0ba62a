package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only expireDate may be null; the other four fields are required.
 */
data class RequestCardToCardPanAmountConfigRemote(
    @field:b_2("expireDate")
    val expireDate: String?,
    @field:b_2("postfix")
    val postfix: String,
    @field:b_2("prefix")
    val prefix: String,
    @field:b_2("type")
    val type: String,
    @field:b_2("value")
    val value: String
)
