/*
 * Turns each list of domain cards received from the view into a CardsUpdatedState change of the
 * card add state.
 */
package com.prisalin.app.android.ui.card.destination

import com.prisalin.app.android.domain.model.card.CardsItemDomain
import com.prisalin.app.android.slick.SlickStateChange
import io.reactivex.functions.Function

internal object CardsListStateMapper : Function<List<CardsItemDomain>, SlickStateChange<CardAddState>> {
    override fun apply(it: List<CardsItemDomain>): SlickStateChange<CardAddState> = CardsUpdatedState(it)
}
