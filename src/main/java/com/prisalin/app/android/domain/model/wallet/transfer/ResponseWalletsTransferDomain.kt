/*
 * Holds wallet transfer amount limits, remaining cap, balance and a description.
 */
package com.prisalin.app.android.domain.model.wallet.transfer

data class ResponseWalletsTransferDomain(
    val maxAmount: Int, val minAmount: Int, val remainingCap: Int,
    val walletBalance: Int, val description: String
)
