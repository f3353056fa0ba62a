/*
 * Hands the presenter the view's cards fetch request subject, where each Unit emission starts a
 * new cards fetch.
 */
package com.prisalin.app.android.ui.card.destination

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.subjects.PublishSubject

internal object CardsFetchTriggerSelector : SlickPresenterUni.IntentSelector<Unit, ViewCardAddDestination> {
    override fun select(it: ViewCardAddDestination): PublishSubject<Unit> = it.cardsFetchRequests()
}
