/*
 * Selects the view's refresh-click stream, which the presenter maps to a ready result without any
 * request.
 */
package com.prisalin.app.android.ui.setting.update

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Observable

object ViewRefreshObservableSelector : SlickPresenterUni.IntentSelector<Any, CheckUpdateView> {
    override fun select(view: CheckUpdateView): Observable<Any> = view.refreshClicks()
}
