/*
 * Wraps a successful TollDebt result in a TollDebtSuccess change; failures go through
 * ErrorActionMapper instead.
 */
package com.prisalin.app.android.ui.toll

import com.prisalin.app.android.domain.model.toll.TollDebt
import com.prisalin.app.android.slick.SlickChange
import io.reactivex.functions.Function

object SuccessActionMapper : Function<TollDebt, SlickChange<TollDebtState>> {
    override fun apply(it: TollDebt) = TollDebtSuccess(it)
}
