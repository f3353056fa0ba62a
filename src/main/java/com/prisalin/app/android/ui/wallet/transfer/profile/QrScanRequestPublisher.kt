/*
 * Binds the view's messages subject as a String intent, whose values the presenter turns unchanged
 * into TextState partial states.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.subjects.PublishSubject

internal object QrScanRequestPublisher : SlickPresenterUni.IntentBinder<String, ProfileInquiryView> {
    override fun bind(view: ProfileInquiryView): PublishSubject<String> {
        return view.messages()
    }
}
