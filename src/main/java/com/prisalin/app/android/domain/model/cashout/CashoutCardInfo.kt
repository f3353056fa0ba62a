package com.prisalin.app.android.domain.model.cashout

/** The cash-out's wage and payment bounds and its links. */
data class CashoutCardInfo(
    val minWage: Long,
    val maxWage: Long,
    val minPayment: Long,
    val maxPayment: Long,
    val latencyRemovePhone: Long,
    val cashoutIbansTitle: String,
    val cashoutContractLink: String
)
