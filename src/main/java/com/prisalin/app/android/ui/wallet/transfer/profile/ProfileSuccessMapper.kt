/*
 * Turns a successful profile response into a UserProfileState that holds its userDetail; the
 * presenter applies it to lookups started from a QR scan result.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.domain.model.setting.ResponseUserProfileDomain
import com.prisalin.app.android.slick.PartialState
import io.reactivex.functions.Function

internal object ProfileSuccessMapper :
    Function<ResponseUserProfileDomain, PartialState<ProfileInquiryState>> {
    override fun apply(it: ResponseUserProfileDomain): PartialState<ProfileInquiryState> {
        return UserProfileState(it.userDetail)
    }
}
