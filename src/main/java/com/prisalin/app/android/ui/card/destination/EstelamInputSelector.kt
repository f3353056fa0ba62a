/*
 * Selects the view's estelam input text stream as the source of the presenter's estelam input.
 */
package com.prisalin.app.android.ui.card.destination

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Observable

internal object EstelamInputSelector : SlickPresenterUni.IntentSelector<String, ViewCardAddDestination> {
    override fun select(it: ViewCardAddDestination): Observable<String> = it.estelamInput()
}
