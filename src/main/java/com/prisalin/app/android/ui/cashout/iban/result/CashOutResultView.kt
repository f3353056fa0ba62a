package com.prisalin.app.android.ui.cashout.iban.result

/** The cash-out's result screen as [PresenterCashOutResult] sees it. */
interface CashOutResultView {
    /** The seconds left before the screen goes back by itself. */
    fun updateCountdown(second: Long)

    fun navigateBackIfAllowed()
}
