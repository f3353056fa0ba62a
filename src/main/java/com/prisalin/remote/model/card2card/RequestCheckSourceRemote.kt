/*
 * Gson-mapped request describing a card by prefix, postfix, numeric panType and cardIndex, with an
 * amount held as a Long.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so callers may set any subset.
 */
data class RequestCheckSourceRemote(
    @field:SerializedName("prefix")
    var prefix: String? = null,
    @field:SerializedName("postfix")
    var postfix: String? = null,
    @field:SerializedName("panType")
    var panType: Int? = null,
    @field:SerializedName("cardIndex")
    var cardIndex: String? = null,
    @field:SerializedName("amount")
    var amount: Long? = null
)
