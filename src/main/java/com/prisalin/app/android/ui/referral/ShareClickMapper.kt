/*
 * Maps each share click, which carries only Unit, to a new ReferralShareState action.
 */
package com.prisalin.app.android.ui.referral

import com.prisalin.app.android.slick.SlickAction
import io.reactivex.functions.Function
import kotlin.Unit

object ShareClickMapper : Function<Unit, SlickAction<ReferralState>> {
    override fun apply(it: Unit): SlickAction<ReferralState> {
        return ReferralShareState()
    }
}
