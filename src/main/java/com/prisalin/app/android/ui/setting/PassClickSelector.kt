/*
 * Binds the protected-features check to the view's passwordClicked() stream. The values of its
 * elements are ignored.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Observable

object PassClickSelector : SlickPresenterUni.IntentBinder<Any, ViewSetting> {
    override fun bind(view: ViewSetting): Observable<Any> {
        return view.passwordClicked()
    }
}
