/*
 * Maps each confirm click, which carries no data, to a new ConfirmAction for the reducer.
 */
package com.prisalin.app.android.ui.cashout.card.national_code

import com.prisalin.app.android.slick.SlickAction
import io.reactivex.functions.Function

object ConfirmMapper : Function<Unit, SlickAction<CashoutNationalIdState>> {
    override fun apply(it: Unit): SlickAction<CashoutNationalIdState> {
        return ConfirmAction()
    }
}
