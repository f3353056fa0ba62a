/*
 * Turns a Throwable into an ErrorAction, so the initial load's outer onErrorReturn emits an action
 * instead of failing the stream.
 */
package com.prisalin.app.android.ui.cashout.card.national_code

import com.prisalin.app.android.slick.SlickAction
import io.reactivex.functions.Function

object CashoutErrorMapper : Function<Throwable, SlickAction<CashoutNationalIdState>> {
    override fun apply(it: Throwable): ErrorAction {
        return ErrorAction(it)
    }
}
