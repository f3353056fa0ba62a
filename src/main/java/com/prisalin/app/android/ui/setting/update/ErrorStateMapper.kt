/*
 * Turns a failed versions request's throwable into an error result, so the failure becomes a
 * result instead of ending the stream.
 */
package com.prisalin.app.android.ui.setting.update

import com.prisalin.app.android.slick.SlickResult
import io.reactivex.functions.Function

object ErrorStateMapper : Function<Throwable, SlickResult<PresenterCheckUpdateState>> {
    override fun apply(error: Throwable): SlickResult<PresenterCheckUpdateState> {
        return ErrorResult(error)
    }
}
