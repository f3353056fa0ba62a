/*
 * Selects the view's check-update click subject as the intent that starts an API versions request.
 */
package com.prisalin.app.android.ui.setting.update

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.subjects.PublishSubject

object ViewClickSelector : SlickPresenterUni.IntentSelector<Unit, CheckUpdateView> {
    override fun select(view: CheckUpdateView): PublishSubject<Unit> = view.checkUpdateClicks()
}
