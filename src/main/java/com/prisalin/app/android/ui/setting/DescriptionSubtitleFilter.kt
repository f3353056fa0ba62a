package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.domain.model.setting.ResponseUserProfileDomain as ProfileDomain
import io.reactivex.functions.Predicate

/**
 * Drops profiles with no image id, guarding the later imageId!!.
 */
object DescriptionSubtitleFilter : Predicate<ProfileDomain> {
    override fun test(it: ProfileDomain): Boolean {
        return it.userDetail.imageId != null
    }
}
