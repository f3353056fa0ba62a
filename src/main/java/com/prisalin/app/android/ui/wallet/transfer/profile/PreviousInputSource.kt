/*
 * Binds the view's previousInput BehaviorSubject as a String intent, so its latest value reaches a
 * new subscriber.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.subjects.BehaviorSubject

internal object PreviousInputSource : SlickPresenterUni.IntentBinder<String, ProfileInquiryView> {
    override fun bind(view: ProfileInquiryView): BehaviorSubject<String> {
        return view.previousInput()
    }
}
