/*
 * Turns each retry click from ClickSubjectSelector into a TollDebtRetryClick change.
 */
package com.prisalin.app.android.ui.toll

import com.prisalin.app.android.slick.SlickChange
import io.reactivex.functions.Function

object RetryActionMapper : Function<Unit, SlickChange<TollDebtState>> {
    override fun apply(it: Unit) = TollDebtRetryClick()
}
