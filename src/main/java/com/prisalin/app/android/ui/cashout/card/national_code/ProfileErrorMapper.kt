/*
 * Wraps a Throwable in an ErrorAction; the presenter uses it as the fallback for the card-info
 * request.
 */
package com.prisalin.app.android.ui.cashout.card.national_code

import com.prisalin.app.android.slick.SlickAction
import io.reactivex.functions.Function

object ProfileErrorMapper : Function<Throwable, SlickAction<CashoutNationalIdState>> {
    override fun apply(it: Throwable): ErrorAction {
        return ErrorAction(it)
    }
}
