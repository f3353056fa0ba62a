/*
 * Selects the view's auto-check stream, whose emissions the presenter maps to Unit to request
 * versions.
 */
package com.prisalin.app.android.ui.setting.update

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Observable

object ViewObservableSelector : SlickPresenterUni.IntentSelector<Any, CheckUpdateView> {
    override fun select(view: CheckUpdateView): Observable<Any> = view.autoCheck()
}
