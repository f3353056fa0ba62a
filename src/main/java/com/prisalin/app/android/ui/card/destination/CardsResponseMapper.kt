/*
 * Takes the cards out of a fetch response and wraps them in a CardsFetchedState, the success path
 * of the presenter's fetch.
 */
package com.prisalin.app.android.ui.card.destination

import com.prisalin.app.android.domain.model.card.ResponseCardsDomain
import com.prisalin.app.android.slick.SlickStateChange
import io.reactivex.functions.Function

internal object CardsResponseMapper : Function<ResponseCardsDomain, SlickStateChange<CardAddState>> {
    override fun apply(it: ResponseCardsDomain): SlickStateChange<CardAddState> = CardsFetchedState(it.cards)
}
