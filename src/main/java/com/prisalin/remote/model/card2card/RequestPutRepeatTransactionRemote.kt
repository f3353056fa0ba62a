/*
 * Gson-mapped request keyed by id that carries alias, iconId, a pinned flag and an amount held as
 * a String. Every field is an optional var.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class RequestPutRepeatTransactionRemote(
    @field:SerializedName("alias")
    var alias: String? = null,
    @field:SerializedName("amount")
    var amount: String? = null,
    @field:SerializedName("iconId")
    var iconId: String? = null,
    @field:SerializedName("id")
    var id: String? = null,
    @field:SerializedName("pinned")
    var pinned: Boolean? = null
)
