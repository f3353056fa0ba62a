/*
 * Wraps a loaded TollList in a TollStationsLoaded change; the error path uses
 * StationsErrorActionMapper instead.
 */
package com.prisalin.app.android.ui.toll

import com.prisalin.app.android.domain.model.toll.TollList
import com.prisalin.app.android.slick.SlickChange
import io.reactivex.functions.Function

object StationsSelectedActionMapper : Function<TollList, SlickChange<TollSelectStationsState>> {
    override fun apply(it: TollList) = TollStationsLoaded(it)
}
