/*
 * Request to update a card, picked by cardIndex, with an alias and a pinned flag; every field may
 * be null.
 */
package com.prisalin.app.android.datanetwork.model.card.profile

import com.google.gson.annotations.SerializedName

data class RequestCardsUpdate(
    @field:SerializedName("cardIndex")
    var cardIndex: String? = null,
    @field:SerializedName("alias")
    var alias: String? = null,
    @field:SerializedName("pinned")
    var pinned: Boolean? = null
)
