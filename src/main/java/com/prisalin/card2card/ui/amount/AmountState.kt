package com.prisalin.card2card.ui.amount

/** The amount screen's continue button: a request running, the amount outside the bank's bounds. */
data class AmountState(val loading: Boolean, val amountError: Boolean)
