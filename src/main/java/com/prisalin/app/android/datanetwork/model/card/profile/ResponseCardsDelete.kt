package com.prisalin.app.android.datanetwork.model.card.profile

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName as b_2

/**
 * cardIndex is a String, the same type RequestCardsUpdate uses.
 */
data class ResponseCardsDelete(
    @field:b_2("result")
    var result: Result? = null,
    @field:b_2("cardIndex")
    var cardIndex: String? = null
)
