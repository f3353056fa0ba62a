/*
 * Selects the view's requestsClick() stream, which PresenterTollDebt maps through
 * LoadingActionMapper.
 */
package com.prisalin.app.android.ui.toll

import com.prisalin.app.android.slick.SlickPresenterUni

object DebtRequestsSelector : SlickPresenterUni.IntentSelector<Unit, TollDebtView> {
    override fun select(it: TollDebtView) = it.requestsClick()
}
