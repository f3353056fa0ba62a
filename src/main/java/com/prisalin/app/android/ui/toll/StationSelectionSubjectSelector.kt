/*
 * Selects the view's stationSelection() stream of TollStation values, which
 * PresenterTollSelectStations maps through StationSelectionActionMapper.
 */
package com.prisalin.app.android.ui.toll

import com.prisalin.app.android.domain.model.toll.TollStation
import com.prisalin.app.android.slick.SlickPresenterUni

object StationSelectionSubjectSelector : SlickPresenterUni.IntentSelector<TollStation, TollSelectStationsView> {
    override fun select(it: TollSelectStationsView) = it.stationSelection()
}
