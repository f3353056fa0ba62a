package com.prisalin.remote.model.cashOutCard

import com.google.gson.annotations.SerializedName as b_2
import remote.CashOutRequestRemote

/**
 * cashoutType is annotated with the key "type", not its own name. Every field defaults to null.
 */
data class RequestRegisterCardCashOutRemote(
        @b_2("amount")
        var amount: Long? = null,
        @b_2("nationalCode")
        var nationalCode: String? = null,
        @b_2("targetPan")
        var targetPan: RequestRegisterCardCashOutTargetPanRemote? = null,
        @b_2("type")
        var cashoutType: String? = null,
        @b_2("birthDate")
        var birthDate: Long? = null
) : CashOutRequestRemote
