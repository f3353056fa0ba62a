/*
 * Maps any Unit emission, such as a return click, to a new EmptyState change.
 */
package com.prisalin.app.android.ui.card.destination

import com.prisalin.app.android.slick.SlickStateChange
import io.reactivex.functions.Function

internal object EmptyStateMapper : Function<Unit, SlickStateChange<CardAddState>> {
    override fun apply(it: Unit): SlickStateChange<CardAddState> =
        EmptyState()
}
