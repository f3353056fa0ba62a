package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * amount is a Long and panType an Int; every field may be null.
 */
data class RequestCheckSourceRemote(
    @field:b_2("prefix")
    var prefix: String? = null,
    @field:b_2("postfix")
    var postfix: String? = null,
    @field:b_2("panType")
    var panType: Int? = null,
    @field:b_2("cardIndex")
    var cardIndex: String? = null,
    @field:b_2("amount")
    var amount: Long? = null
)
