/*
 * Turns a successful referral response into the action that fills the referral screen's state.
 */
package com.prisalin.app.android.ui.referral

import com.prisalin.app.android.domain.model.referral.ResponseReferralDomain
import com.prisalin.app.android.slick.SlickAction
import io.reactivex.functions.Function

object ReferralSuccessMapper : Function<ResponseReferralDomain, SlickAction<ReferralState>> {
    override fun apply(it: ResponseReferralDomain): SlickAction<ReferralState> {
        // Arguments are passed by position, so their order must match the ReferralLoadedState
        // constructor.
        return ReferralLoadedState(it.url, it.imageId, it.content, it.topContent, it.bottomContent)
    }
}
