package com.prisalin.cash_out_card.ui.card.cardnumber

import com.prisalin.navigation.model.cashout.card.NavModelCashOutInfo

/** The card step's view model is built from the cash-out's info handed on by the first step. */
fun FragmentCashOutInsertCardArgs.toParameters(): NavModelCashOutInfo = cashOutInfo
