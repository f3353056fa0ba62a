/*
 * Converts a successful API versions response into a loaded result carrying its latest version,
 * changelog URL and store URL for the presenter's request chain.
 */
package com.prisalin.app.android.ui.setting.update

import com.prisalin.app.android.domain.model.update.ResponseApiVersionsDomain
import com.prisalin.app.android.slick.SlickResult
import io.reactivex.functions.Function

object ApiVersionsStateMapper : Function<ResponseApiVersionsDomain, SlickResult<PresenterCheckUpdateState>> {
    override fun apply(response: ResponseApiVersionsDomain): SlickResult<PresenterCheckUpdateState> {
        return ApiVersionsLoaded(response.latest, response.changelogUrl, response.storeUrl)
    }
}
