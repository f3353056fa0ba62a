/*
 * Request body sent as JSON with a credit id and a numeric fund provider code.
 */
package com.prisalin.remote.model.credit.payment

import com.google.gson.annotations.SerializedName

data class RequestCreditPaymentStepConfigRemote(
    @field:SerializedName("creditId")
    val creditId: String,
    @field:SerializedName("fundProviderCode")
    val fundProviderCode: Int
)
