/*
 * Binds the view's contactIconClicks observable as an untyped intent; each click is logged to
 * analytics and mapped to LoadingState.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Observable

internal object ViewSignalSource : SlickPresenterUni.IntentBinder<Any, ProfileInquiryView> {
    override fun bind(view: ProfileInquiryView): Observable<Any> {
        return view.contactIconClicks()
    }
}
