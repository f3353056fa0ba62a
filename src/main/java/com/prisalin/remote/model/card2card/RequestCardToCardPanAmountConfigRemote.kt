/*
 * Holds a card number's prefix, postfix, type and value, plus an optional expiry, as a Gson-mapped
 * request body. Only expireDate may be null.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class RequestCardToCardPanAmountConfigRemote(
    @field:SerializedName("expireDate")
    val expireDate: String?,
    @field:SerializedName("postfix")
    val postfix: String,
    @field:SerializedName("prefix")
    val prefix: String,
    @field:SerializedName("type")
    val type: String,
    @field:SerializedName("value")
    val value: String
)
