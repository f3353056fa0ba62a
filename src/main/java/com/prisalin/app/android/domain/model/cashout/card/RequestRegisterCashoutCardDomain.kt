/*
 * Carries a card cashout registration: amount, national code, target card, certificate file and
 * cashout type, none of them optional.
 */
package com.prisalin.app.android.domain.model.cashout.card

import com.prisalin.app.android.domain.model.cashout.CashoutTypeEnum

data class RequestRegisterCashoutCardDomain(
    val amount: Long,
    val nationalCode: String,
    val targetPanDomain: TargetPanDomain,
    val certFile: String,
    val cashoutType: CashoutTypeEnum
)
