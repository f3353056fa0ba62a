/*
 * Binds the view's inputSubmitted subject as a String intent; the presenter wraps each value and
 * looks up its profile.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.subjects.PublishSubject

internal object TextInputPublisher : SlickPresenterUni.IntentBinder<String, ProfileInquiryView> {
    override fun bind(view: ProfileInquiryView): PublishSubject<String> {
        return view.inputSubmitted()
    }
}
