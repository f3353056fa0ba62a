/*
 * Passes a profile response only when its userDetail.imageId is non-null. Responses without an
 * image id are dropped.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.domain.model.setting.ResponseUserProfileDomain
import io.reactivex.functions.Predicate

object DescriptionSubtitleFilter : Predicate<ResponseUserProfileDomain> {
    override fun test(it: ResponseUserProfileDomain): Boolean {
        return it.userDetail.imageId != null
    }
}
