/*
 * Gson-parsed card delete response giving the shared Result and the cardIndex sent back by the
 * server.
 */
package com.prisalin.app.android.datanetwork.model.card.profile

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseCardsDelete(
    @field:SerializedName("result")
    var result: Result? = null,
    @field:SerializedName("cardIndex")
    var cardIndex: String? = null
)
