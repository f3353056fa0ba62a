/*
 * Holds the reply to a card check, which Gson fills from the JSON keys given in the annotations.
 */
package com.prisalin.app.android.datanetwork.model.card

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

/**
 * Property names differ from their keys: status comes from cardTransferMethod and
 * nationalDescription from kycDescription, and any absent key leaves its field null.
 */
data class ResponseCheckSourceCardsRemote(

        @SerializedName("result")
        var result: Result? = null,

        @SerializedName("cardTransferMethod")
        var status: Int? = null,

        @SerializedName("description")
        var description: String? = null,

        @SerializedName("kycDescription")
        var nationalDescription: String? = null,

        @SerializedName("cert")
        var cert: String? = null

)
