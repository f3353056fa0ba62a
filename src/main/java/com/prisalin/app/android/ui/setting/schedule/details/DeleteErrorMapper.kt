/*
 * Wraps any throwable from the delete call in a DeleteError result, so the stream emits a state
 * instead of failing.
 */
package com.prisalin.app.android.ui.setting.schedule.details

import com.prisalin.app.android.slick.SlickResult
import io.reactivex.functions.Function

object DeleteErrorMapper : Function<Throwable, SlickResult<ScheduleDetailState>> {
    override fun apply(it: Throwable): SlickResult<ScheduleDetailState> =
        DeleteError(it)
}
