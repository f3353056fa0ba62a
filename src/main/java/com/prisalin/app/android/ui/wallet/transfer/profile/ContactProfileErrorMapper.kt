/*
 * Wraps a failed contact profile lookup's Throwable in an ErrorState, so the presenter's stream
 * emits a state rather than ending.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.slick.PartialState
import io.reactivex.functions.Function

internal object ContactProfileErrorMapper :
    Function<Throwable, PartialState<ProfileInquiryState>> {
    override fun apply(it: Throwable): PartialState<ProfileInquiryState> {
        return ErrorState(it)
    }
}
