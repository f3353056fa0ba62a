/*
 * Gson-parsed card list response; both the list and each CardsItem entry in it may be null.
 */
package com.prisalin.app.android.datanetwork.model.card.profile

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseCards(
    @field:SerializedName("result")
    var result: Result? = null,
    @field:SerializedName("cards")
    var cards: List<CardsItem?>? = null
)
