/*
 * Maps a finished delete response to a DeleteSuccess result. The response's contents are not read,
 * so any successful delete call yields the same result.
 */
package com.prisalin.app.android.ui.setting.schedule.details

import com.prisalin.app.android.domain.model.schedule.remove.ResponseDeleteScheduleDomain
import com.prisalin.app.android.slick.SlickResult
import io.reactivex.functions.Function

object DeleteResultMapper : Function<ResponseDeleteScheduleDomain, SlickResult<ScheduleDetailState>> {
    override fun apply(it: ResponseDeleteScheduleDomain): SlickResult<ScheduleDetailState> =
        DeleteSuccess()
}
