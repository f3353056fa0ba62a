/*
 * Drives the cash-out result screen with a two-minute countdown. bindIntents turns a one-second
 * timer into RemainingTimeAction values, reduce folds them into CashOutResultState, and renderView
 * pushes each state to the view.
 */
package com.prisalin.app.android.ui.cashout.iban.result

import com.prisalin.app.android.slick.SlickAction
import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit

class PresenterCashOutResult(
    main: Scheduler,
    io: Scheduler
) : SlickPresenterUni<CashOutResultView, CashOutResultState>(main, io) {

    override fun renderView(state: CashOutResultState, view: CashOutResultView) {
        view.updateCountdown(state.remainingTime)
        // The countdown label is refreshed on every render, but navigation is requested only while
        // the state's navigateBack flag is true.
        if (state.navigateBack.value)
            view.navigateBackIfAllowed()
    }

    override fun bindIntents(view: CashOutResultView) {
        // Ticks once per second and counts the remaining time down from 120 seconds
        val action = Observable.intervalRange(0L, 121L, 0L, 1L, TimeUnit.SECONDS)
            .filter { 120L - it >= 0L }
            .map<SlickAction<CashOutResultState>> { RemainingTimeAction(remainingTime = 120L - it) }

        reduce(
            CashOutResultState(), action
        )
    }
}
