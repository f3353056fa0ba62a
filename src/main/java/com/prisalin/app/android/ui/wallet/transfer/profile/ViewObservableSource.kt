/*
 * Binds the view's qrIconClicks observable as an untyped intent; each click is logged to analytics
 * and mapped to EmptyState.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Observable

internal object ViewObservableSource : SlickPresenterUni.IntentBinder<Any, ProfileInquiryView> {
    override fun bind(view: ProfileInquiryView): Observable<Any> {
        return view.qrIconClicks()
    }
}
