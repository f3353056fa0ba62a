package com.prisalin.app.android.ui.cashout.iban.result

import com.prisalin.app.android.slick.SlickAction
import mainpage.OneShot

/** The seconds left on the result screen's countdown, and going back once it runs out. */
data class CashOutResultState(
    val remainingTime: Long = -1L,
    val navigateBack: OneShot<Boolean> = OneShot(false, false)
)

class RemainingTimeAction(private val remainingTime: Long) : SlickAction<CashOutResultState> {
    override fun reduce(state: CashOutResultState) =
        state.copy(remainingTime = remainingTime, navigateBack = OneShot(remainingTime == 0L, false))
}
