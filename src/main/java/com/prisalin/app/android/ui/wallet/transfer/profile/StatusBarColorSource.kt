/*
 * Binds the publisher subject of the view's statusBarColor as an Int intent that carries the color
 * the presenter publishes.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.subjects.PublishSubject

internal object StatusBarColorSource : SlickPresenterUni.IntentBinder<Int, ProfileInquiryView> {
    override fun bind(view: ProfileInquiryView): PublishSubject<Int> {
        return view.statusBarColor().publisher
    }
}
