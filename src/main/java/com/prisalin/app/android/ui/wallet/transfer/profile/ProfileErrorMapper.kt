/*
 * Wraps a failed QR scan profile lookup's Throwable in an ErrorState, so the presenter's stream
 * keeps running.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.slick.PartialState
import io.reactivex.functions.Function

internal object ProfileErrorMapper :
    Function<Throwable, PartialState<ProfileInquiryState>> {
    override fun apply(it: Throwable): PartialState<ProfileInquiryState> {
        return ErrorState(it)
    }
}
