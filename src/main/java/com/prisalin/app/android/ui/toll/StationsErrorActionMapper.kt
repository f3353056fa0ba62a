/*
 * Wraps the Throwable of a failed toll list load in a TollStationsError change through
 * onErrorReturn.
 */
package com.prisalin.app.android.ui.toll

import com.prisalin.app.android.slick.SlickChange
import io.reactivex.functions.Function

object StationsErrorActionMapper : Function<Throwable, SlickChange<TollSelectStationsState>> {
    override fun apply(it: Throwable) = TollStationsError(it)
}
