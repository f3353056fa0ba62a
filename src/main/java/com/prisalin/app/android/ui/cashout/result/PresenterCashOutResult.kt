/*
 * Counts down from 120 to 0 once per second and renders the remaining seconds on the view. The
 * view is sent home whenever the state's backToHome flag is set.
 */
package com.prisalin.app.android.ui.cashout.result

import com.prisalin.app.android.slick.PartialState
import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit

class PresenterCashOutResult(
        main: Scheduler,
        io: Scheduler
) : SlickPresenterUni<CashOutResultView, CashOutResultState>(main, io) {
    override fun bindView(view: CashOutResultView) {
        // Emits 0 through 120, the first at once and then one per second, so 120 - it runs 120,
        // 119, down to 0; the filter keeps only non-negative values.
        val countdown = Observable.intervalRange(0, 121, 0, 1, TimeUnit.SECONDS)
                .filter { (120L - it) >= 0L }
                .map<PartialState<CashOutResultState>> { CountdownAction(120L - it) }
        subscribe(CashOutResultState(), merge(countdown))

    }

    override fun renderState(state: CashOutResultState, view: CashOutResultView) {
        view.updateCountdown(state.secondsLeft)
        if (state.backToHome.value) {
            view.navigateHome()
        }
    }
}
