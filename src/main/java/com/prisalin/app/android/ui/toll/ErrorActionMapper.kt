/*
 * Wraps the Throwable of a failed debt lookup in a TollDebtError change, so the failure becomes
 * state.
 */
package com.prisalin.app.android.ui.toll

import com.prisalin.app.android.slick.SlickChange
import io.reactivex.functions.Function

object ErrorActionMapper : Function<Throwable, SlickChange<TollDebtState>> {
    override fun apply(it: Throwable) = TollDebtError(it)
}
