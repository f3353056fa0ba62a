/*
 * Request body for verifying a bank account, sending a credit id and a fund provider code under
 * the same JSON keys.
 */
package com.prisalin.remote.model.credit.bankAccountVerification

import com.google.gson.annotations.SerializedName

data class RequestVerifyBankAccountRemote(
    @SerializedName("creditId") var creditId: String? = null,
    @SerializedName("fundProviderCode") var fundProviderCode: Int? = null
)
