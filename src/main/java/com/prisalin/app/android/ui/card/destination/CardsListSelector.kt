/*
 * Supplies the view's subject of card lists as an input, so the view can push card lists into
 * presenter state without calling the fetch use case.
 */
package com.prisalin.app.android.ui.card.destination

import com.prisalin.app.android.domain.model.card.CardsItemDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.subjects.PublishSubject

internal object CardsListSelector : SlickPresenterUni.IntentSelector<List<CardsItemDomain>, ViewCardAddDestination> {
    override fun select(it: ViewCardAddDestination): PublishSubject<List<CardsItemDomain>> =
        it.cardsResults()
}
