/*
 * Ignores its input and yields a new loading result for each retry emission the presenter maps.
 */
package com.prisalin.app.android.ui.setting.update

import com.prisalin.app.android.slick.SlickResult
import io.reactivex.functions.Function

object LoadingStateMapper : Function<Any, SlickResult<PresenterCheckUpdateState>> {
    override fun apply(it: Any): SlickResult<PresenterCheckUpdateState> {
        return LoadingResult()
    }
}
