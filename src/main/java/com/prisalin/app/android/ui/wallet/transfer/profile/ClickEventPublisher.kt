/*
 * Binds the view's loadRecommendations subject as a Unit intent, which the presenter turns into
 * recommendation loads.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.subjects.PublishSubject

internal object ClickEventPublisher : SlickPresenterUni.IntentBinder<Unit, ProfileInquiryView> {
    override fun bind(view: ProfileInquiryView): PublishSubject<Unit> {
        return view.loadRecommendations()
    }
}
