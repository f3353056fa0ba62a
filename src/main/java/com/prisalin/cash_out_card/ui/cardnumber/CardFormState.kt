package com.prisalin.cash_out_card.ui.cardnumber

import com.prisalin.navigation.model.cashout.card.NavModelCashOutInfo

/** A card's expiry as picked (year and month; empty until picked). */
data class ExpiryDate(val year: String?, val month: String?)

/** The card number step's form: the number typed, its first six and last four digits, the expiry, whether a bank takes it. */
data class CardFormState(
    val isCardValid: Boolean?,
    val prefix: String?,
    val postfix: String?,
    val cardNumber: String?,
    val expiry: ExpiryDate?
)

/** The step's view model is built from the cash-out's info handed on by the first step. */
fun FragmentCashOutInsertCardArgs.toParameters(): NavModelCashOutInfo = cashOutInfo
