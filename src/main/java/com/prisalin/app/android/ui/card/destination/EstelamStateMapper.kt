/*
 * Ignores the incoming string and returns a fresh EmptyState for every estelam input.
 */
package com.prisalin.app.android.ui.card.destination

import com.prisalin.app.android.slick.SlickStateChange
import io.reactivex.functions.Function

internal object EstelamStateMapper : Function<String, SlickStateChange<CardAddState>> {
    override fun apply(it: String): SlickStateChange<CardAddState> = EmptyState()
}
