package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * amount is carried as a String here, not a number.
 */
data class RequestPutRepeatTransactionRemote(
    @field:b_2("alias")
    var alias: String? = null,
    @field:b_2("amount")
    var amount: String? = null,
    @field:b_2("iconId")
    var iconId: String? = null,
    @field:b_2("id")
    var id: String? = null,
    @field:b_2("pinned")
    var pinned: Boolean? = null
)
