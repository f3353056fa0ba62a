/*
 * Selects the view's plateSearch() stream of plate strings, which PresenterTollDebt looks up.
 */
package com.prisalin.app.android.ui.toll

import com.prisalin.app.android.slick.SlickPresenterUni

object SearchSubjectSelector : SlickPresenterUni.IntentSelector<String, TollDebtView> {
    override fun select(it: TollDebtView) = it.plateSearch()
}
