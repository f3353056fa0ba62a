/*
 * Wraps any Throwable from the referral load in a ReferralErrorState action for the presenter.
 */
package com.prisalin.app.android.ui.referral

import com.prisalin.app.android.slick.SlickAction
import io.reactivex.functions.Function

object ReferralErrorMapper : Function<Throwable, SlickAction<ReferralState>> {
    override fun apply(it: Throwable): SlickAction<ReferralState> {
        return ReferralErrorState(it)
    }
}
