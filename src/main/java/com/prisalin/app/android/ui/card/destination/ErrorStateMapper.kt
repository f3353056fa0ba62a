/*
 * Converts a failed fetch's Throwable into an ErrorState, using the narrower return type the
 * override allows.
 */
package com.prisalin.app.android.ui.card.destination

import com.prisalin.app.android.slick.SlickStateChange
import io.reactivex.functions.Function

internal object ErrorStateMapper : Function<Throwable, SlickStateChange<CardAddState>> {
    override fun apply(it: Throwable): ErrorState = ErrorState(it)
}
