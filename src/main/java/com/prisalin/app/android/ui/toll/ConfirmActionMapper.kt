/*
 * Turns each confirm click into a TollStationsConfirm change for PresenterTollSelectStations.
 */
package com.prisalin.app.android.ui.toll

import com.prisalin.app.android.slick.SlickChange
import io.reactivex.functions.Function

object ConfirmActionMapper : Function<Unit, SlickChange<TollSelectStationsState>> {
    override fun apply(it: Unit) = TollStationsConfirm()
}
