/*
 * Gson maps a card-to-card configuration response's landingConfig and result keys onto two nested
 * models.
 */
package com.prisalin.app.android.datanetwork.model.card.profile

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.card.payment.ResponseLandingConfigRemote
import com.prisalin.app.android.datanetwork.model.card.payment.ResponseResultRemote

/**
 * Both fields default to null, so a key missing from the JSON leaves its field null.
 */
data class ResponseCardToCardConfigRemote(
        @SerializedName("landingConfig")
        var landingConfig: ResponseLandingConfigRemote? = null,
        @SerializedName("result")
        var result: ResponseResultRemote? = null
)
