package com.prisalin.app.android.datanetwork.model.card.profile

import com.google.gson.annotations.SerializedName as b_2

/**
 * All fields default to null, so any subset can be left unset.
 */
data class RequestCardsUpdate(
    @field:b_2("cardIndex")
    var cardIndex: String? = null,
    @field:b_2("alias")
    var alias: String? = null,
    @field:b_2("pinned")
    var pinned: Boolean? = null
)
