package com.prisalin.remote.model.credit.payment

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Neither field has a default, so every request must supply creditId and fundProviderCode.
 */
data class RequestCreditPaymentStepConfigRemote(
    @field:JsonKey("creditId")
    val creditId: String,
    @field:JsonKey("fundProviderCode")
    val fundProviderCode: Int
)
