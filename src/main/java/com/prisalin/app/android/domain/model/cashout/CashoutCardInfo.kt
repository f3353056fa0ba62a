package com.prisalin.app.android.domain.model.cashout

/** The cash-out's wage and payment bounds and its links, the wallet's balance and today's remaining cap. */
data class CashoutCardInfo(
    val minWage: Long,
    val maxWage: Long,
    val minPayment: Long,
    val maxPayment: Long,
    val latencyRemovePhone: Long,
    val cashoutIbansTitle: String,
    val cashoutContractLink: String,
    val walletBalance: Long,
    val remainingCap: Long
)
