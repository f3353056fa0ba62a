/*
 * Selects the view's return click subject, whose Unit emissions become EmptyState changes and an
 * analytics event.
 */
package com.prisalin.app.android.ui.card.destination

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.subjects.PublishSubject

internal object ReturnClickSelector : SlickPresenterUni.IntentSelector<Unit, ViewCardAddDestination> {
    override fun select(it: ViewCardAddDestination): PublishSubject<Unit> = it.returnClicks()
}
