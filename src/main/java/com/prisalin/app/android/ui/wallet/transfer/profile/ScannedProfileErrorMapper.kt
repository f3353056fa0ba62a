/*
 * Wraps a failed lookup of submitted input text in an ErrorState, so the presenter's input stream
 * keeps emitting afterwards.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.slick.PartialState
import io.reactivex.functions.Function

internal object ScannedProfileErrorMapper :
    Function<Throwable, PartialState<ProfileInquiryState>> {
    override fun apply(it: Throwable): PartialState<ProfileInquiryState> {
        return ErrorState(it)
    }
}
