/*
 * Maps any event to a new LoadingState and discards the value; the presenter applies it to contact
 * icon clicks.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.slick.PartialState
import io.reactivex.functions.Function

internal object LoadingStateMapper : Function<Any, PartialState<ProfileInquiryState>> {
    override fun apply(it: Any): PartialState<ProfileInquiryState> {
        return LoadingState()
    }
}
