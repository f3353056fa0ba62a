/*
 * Holds the transfer bounds, the cap and the balance as Int values, plus a description.
 */
package com.prisalin.mini_domain.model.cashOut.fromWallet

data class ResponseWalletsTransferConfigDomain(
    val maxAmount: Int,
    val minAmount: Int,
    val remainingCap: Int,
    val walletBalance: Int,
    val description: String
)
