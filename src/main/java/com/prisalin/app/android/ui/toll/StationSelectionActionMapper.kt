/*
 * Wraps each station the view reports as selected in a TollStationSelected change for the picker's
 * state.
 */
package com.prisalin.app.android.ui.toll

import com.prisalin.app.android.domain.model.toll.TollStation
import com.prisalin.app.android.slick.SlickChange
import io.reactivex.functions.Function

object StationSelectionActionMapper : Function<TollStation, SlickChange<TollSelectStationsState>> {
    override fun apply(it: TollStation) = TollStationSelected(it)
}
