/*
 * Keeps a profile response only if userDetail.imageId is non-null. The presenter applies it to
 * profiles reloaded after an image update.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.domain.model.setting.ResponseUserProfileDomain
import io.reactivex.functions.Predicate

object SubtitlePresenceFilter : Predicate<ResponseUserProfileDomain> {
    override fun test(it: ResponseUserProfileDomain): Boolean {
        return it.userDetail.imageId != null
    }
}
