/*
 * Binds the view's contactSelected subject as a String intent, and the presenter passes each value
 * to the profile inquiry use case.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.subjects.PublishSubject

internal object ContactQueryPublisher :
    SlickPresenterUni.IntentBinder<String, ProfileInquiryView> {
    override fun bind(view: ProfileInquiryView): PublishSubject<String> {
        return view.contactSelected()
    }
}
