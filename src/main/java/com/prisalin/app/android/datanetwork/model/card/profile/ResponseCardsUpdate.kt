package com.prisalin.app.android.datanetwork.model.card.profile

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName as b_2

/**
 * cardInfo is a single CardsItem, the element type that ResponseCards lists.
 */
data class ResponseCardsUpdate(
    @field:b_2("result")
    var result: Result? = null,
    @field:b_2("cardInfo")
    var cardInfo: CardsItem? = null
)
