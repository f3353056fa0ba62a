package com.prisalin.app.android.datanetwork.model.card.add

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as FieldName

/**
 * Both result and cardInfo are nullable; check each before reading it.
 */
data class ResponseRegisterCard (
    @FieldName("result")
    var result: Result? = null,
    @FieldName("cardInfo")
    var cardInfo: CardInfo? = null
)
