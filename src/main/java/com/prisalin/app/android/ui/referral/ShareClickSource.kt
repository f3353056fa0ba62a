/*
 * Selects the view's shareClicks stream as the source the presenter listens to for share taps.
 */
package com.prisalin.app.android.ui.referral

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Observable
import kotlin.Unit

object ShareClickSource : SlickPresenterUni.ViewEventSource<Unit, ReferralView> {
    override fun select(it: ReferralView): Observable<Unit> {
        return it.shareClicks()
    }
}
