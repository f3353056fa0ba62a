/*
 * Wraps each string in a TextState; the presenter applies it to the values emitted by the view's
 * messages subject.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.slick.PartialState
import io.reactivex.functions.Function

internal object QrResultStateMapper : Function<String, PartialState<ProfileInquiryState>> {
    override fun apply(it: String): PartialState<ProfileInquiryState> {
        return TextState(it)
    }
}
