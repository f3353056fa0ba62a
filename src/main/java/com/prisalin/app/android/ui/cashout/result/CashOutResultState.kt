package com.prisalin.app.android.ui.cashout.result

import com.prisalin.app.android.slick.PartialState
import mainpage.OneShot

/** The cash-out result screen's state: the seconds left, and whether to leave for home now. */
data class CashOutResultState(
    val secondsLeft: Long = -1L,
    val backToHome: OneShot<Boolean> = OneShot(false, false)
)

/** One tick of the countdown: the seconds left; at none left the screen goes home. */
class CountdownAction(private val secondsLeft: Long) : PartialState<CashOutResultState> {
    override fun reduce(state: CashOutResultState): CashOutResultState =
        state.copy(secondsLeft = secondsLeft, backToHome = OneShot(secondsLeft == 0L, false))
}
