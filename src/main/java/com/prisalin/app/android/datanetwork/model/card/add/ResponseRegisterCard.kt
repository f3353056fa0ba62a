/*
 * Response to card registration, pairing a Result with the returned CardInfo. Each stays null when
 * its JSON key is absent.
 */
package com.prisalin.app.android.datanetwork.model.card.add

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseRegisterCard (
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("cardInfo")
    var cardInfo: CardInfo? = null
)
