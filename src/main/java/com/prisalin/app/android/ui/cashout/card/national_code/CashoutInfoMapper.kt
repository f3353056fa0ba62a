/*
 * Pairs the already-loaded user profile with each emitted card info in one CashoutInfoAction, so
 * the reducer receives both together.
 */
package com.prisalin.app.android.ui.cashout.card.national_code

import com.prisalin.app.android.domain.model.cashout.CashoutCardInfo
import com.prisalin.app.android.domain.model.profile.UserProfile
import com.prisalin.app.android.slick.SlickAction
import io.reactivex.functions.Function

class CashoutInfoMapper(
    private val userProfile: UserProfile,
) : Function<CashoutCardInfo, SlickAction<CashoutNationalIdState>> {
    override fun apply(it: CashoutCardInfo): SlickAction<CashoutNationalIdState> {
        // profileInfo() is read on each apply call, not when the mapper is built.
        return CashoutInfoAction(userProfile.profileInfo(), it)
    }
}
