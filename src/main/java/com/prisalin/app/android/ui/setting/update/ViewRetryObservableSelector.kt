/*
 * Selects the view's retry-click stream, which the presenter uses both to request versions and to
 * emit loading.
 */
package com.prisalin.app.android.ui.setting.update

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Observable

object ViewRetryObservableSelector : SlickPresenterUni.IntentSelector<Any, CheckUpdateView> {
    override fun select(view: CheckUpdateView): Observable<Any> = view.retryClicks()
}
