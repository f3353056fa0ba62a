/*
 * Holds the wallet balance, the remaining cap, the amount bounds and a minimum number of hours,
 * plus two text fields.
 */
package com.prisalin.mini_domain.model.cashOut

data class ResponseGetCashOutInfoDomain(
    val walletBalance: Long,
    val remainingCap: Long,
    val maxAmount: Long,
    val minAmount: Long,
    val minEffectiveHours: Int,
    val tacUrl: String,
    val certFile: String
)
