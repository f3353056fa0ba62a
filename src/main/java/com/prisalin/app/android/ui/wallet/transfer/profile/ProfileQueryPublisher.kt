/*
 * Binds the publisher subject of the view's qrScanResult as a String intent, which feeds QR scan
 * results into the profile lookup.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.subjects.PublishSubject

internal object ProfileQueryPublisher : SlickPresenterUni.IntentBinder<String, ProfileInquiryView> {
    override fun bind(view: ProfileInquiryView): PublishSubject<String> {
        return view.qrScanResult().publisher
    }
}
