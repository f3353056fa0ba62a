package com.prisalin.app.android.datanetwork.model.card.profile

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName as b_2

/**
 * The list and each element may be null, so check both.
 */
data class ResponseCards(
    @field:b_2("result")
    var result: Result? = null,
    @field:b_2("cards")
    var cards: List<CardsItem?>? = null
)
