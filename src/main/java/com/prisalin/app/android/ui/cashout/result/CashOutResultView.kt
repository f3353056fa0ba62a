package com.prisalin.app.android.ui.cashout.result

/** The cash-out result screen as its presenter drives it. */
interface CashOutResultView {
    /** Shows the seconds left before the screen leaves for home. */
    fun updateCountdown(l: Long)

    fun navigateHome()
}
