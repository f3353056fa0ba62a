/*
 * Gson-parsed card update response giving the shared Result and the card's info as a CardsItem.
 */
package com.prisalin.app.android.datanetwork.model.card.profile

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseCardsUpdate(
    @field:SerializedName("result")
    var result: Result? = null,
    @field:SerializedName("cardInfo")
    var cardInfo: CardsItem? = null
)
