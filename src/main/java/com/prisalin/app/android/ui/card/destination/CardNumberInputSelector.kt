/*
 * Picks the view's card number text stream as one of the presenter's input streams.
 */
package com.prisalin.app.android.ui.card.destination

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Observable

internal object CardNumberInputSelector : SlickPresenterUni.IntentSelector<String, ViewCardAddDestination> {
    override fun select(view: ViewCardAddDestination): Observable<String> =
        view.cardNumberInput()
}
