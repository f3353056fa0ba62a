/*
 * Immutable data class that groups Long balance, cap and amount limits, an Int hour minimum and
 * two strings.
 */
package com.prisalin.app.android.domain.model.cashout

data class ResponseCashoutInfoDomain(
        val walletBalance: Long,
        val remainingCap: Long,
        val maxAmount: Long,
        val minAmount: Long,
        val minEffectiveHours: Int,
        val tacUrl: String,
        val certFile: String
)
