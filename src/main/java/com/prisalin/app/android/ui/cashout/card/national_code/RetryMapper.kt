/*
 * Maps each retry click to a new RetryAction, which the reducer handles with the other merged
 * actions.
 */
package com.prisalin.app.android.ui.cashout.card.national_code

import com.prisalin.app.android.slick.SlickAction
import io.reactivex.functions.Function

object RetryMapper : Function<Unit, SlickAction<CashoutNationalIdState>> {
    override fun apply(it: Unit): SlickAction<CashoutNationalIdState> {
        return RetryAction()
    }
}
