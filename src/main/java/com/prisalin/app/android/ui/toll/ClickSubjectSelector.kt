/*
 * Selects the view's retryClick() stream, which PresenterTollDebt maps through RetryActionMapper.
 */
package com.prisalin.app.android.ui.toll

import com.prisalin.app.android.slick.SlickPresenterUni

object ClickSubjectSelector : SlickPresenterUni.IntentSelector<Unit, TollDebtView> {
    override fun select(it: TollDebtView) = it.retryClick()
}
