/*
 * Gson-mapped request that names a card by cardIndex and carries alias and pinned values. Every
 * field is a nullable var that defaults to null.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class RequestCardToCardUpdateCardRemote(
    @field:SerializedName("cardIndex")
    var cardIndex: String? = null,
    @field:SerializedName("alias")
    var alias: String? = null,
    @field:SerializedName("pinned")
    var pinned: Boolean? = null
)
