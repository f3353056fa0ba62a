/*
 * Binds the loading command to the view's errorHandled() stream, whose elements are typed as Any.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Observable

object ErrorHandledSelector : SlickPresenterUni.IntentBinder<Any, ViewSetting> {
    override fun bind(view: ViewSetting): Observable<Any> {
        return view.errorHandled()
    }
}
