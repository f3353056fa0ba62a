package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.domain.model.setting.ResponseUserProfileDomain as ProfileDomain
import io.reactivex.functions.Predicate

/**
 * Keeps only profiles with an image id, so later imageId!! holds.
 */
object SubtitlePresenceFilter : Predicate<ProfileDomain> {
    override fun test(it: ProfileDomain): Boolean {
        return it.userDetail.imageId != null
    }
}
