/*
 * Parses a wallet balance whose "amount" is read as a Long and is null when missing.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

data class ResponseWalletBalanceRemote(
    @SerializedName(value = "amount")
    val amount: Long? = null
)
