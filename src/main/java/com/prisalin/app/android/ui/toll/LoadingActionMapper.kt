/*
 * Turns each requests click from DebtRequestsSelector into a TollDebtRequestsClick change.
 */
package com.prisalin.app.android.ui.toll

import com.prisalin.app.android.slick.SlickChange
import io.reactivex.functions.Function

object LoadingActionMapper : Function<Unit, SlickChange<TollDebtState>> {
    override fun apply(it: Unit) = TollDebtRequestsClick()
}
