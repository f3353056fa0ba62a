/*
 * Gson request body for registering a card cash-out, with the target card nested as its own
 * object.
 */
package com.prisalin.remote.model.cashOutCard

import com.google.gson.annotations.SerializedName
import remote.CashOutRequestRemote

/**
 * Every field defaults to null, and the property cashoutType is written under the JSON key "type".
 */
data class RequestRegisterCardCashOutRemote(
        @SerializedName("amount")
        var amount: Long? = null,
        @SerializedName("nationalCode")
        var nationalCode: String? = null,
        @SerializedName("targetPan")
        var targetPan: RequestRegisterCardCashOutTargetPanRemote? = null,
        @SerializedName("type")
        var cashoutType: String? = null,
        @SerializedName("birthDate")
        var birthDate: Long? = null
) : CashOutRequestRemote
