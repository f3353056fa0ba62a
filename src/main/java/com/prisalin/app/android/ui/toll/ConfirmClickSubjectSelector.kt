/*
 * Selects the view's confirmClick() stream, which PresenterTollSelectStations sends to analytics
 * and maps through ConfirmActionMapper.
 */
package com.prisalin.app.android.ui.toll

import com.prisalin.app.android.slick.SlickPresenterUni

object ConfirmClickSubjectSelector : SlickPresenterUni.IntentSelector<Unit, TollSelectStationsView> {
    override fun select(it: TollSelectStationsView) = it.confirmClick()
}
