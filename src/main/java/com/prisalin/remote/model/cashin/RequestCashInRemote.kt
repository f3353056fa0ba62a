/*
 * Request body holding one non-null amount, serialized as "amount".
 */
package com.prisalin.remote.model.cashin

import com.google.gson.annotations.SerializedName

data class RequestCashInRemote(
    @SerializedName("amount")
    val amount: Long
)
