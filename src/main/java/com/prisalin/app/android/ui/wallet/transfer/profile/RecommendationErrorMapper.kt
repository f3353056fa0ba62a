/*
 * Wraps a failed recommendation load's Throwable in an ErrorState, so the failure ends as a state
 * rather than an error.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.slick.PartialState
import io.reactivex.functions.Function

internal object RecommendationErrorMapper :
    Function<Throwable, PartialState<ProfileInquiryState>> {
    override fun apply(it: Throwable): PartialState<ProfileInquiryState> {
        return ErrorState(it)
    }
}
