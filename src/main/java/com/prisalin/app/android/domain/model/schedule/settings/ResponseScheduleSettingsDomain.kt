/*
 * Carries a schedule-settings response: an optional result and optional period types, both null by
 * default.
 */
package com.prisalin.app.android.domain.model.schedule.settings

import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.schedule.PeriodEnum

data class ResponseScheduleSettingsDomain(
    val result: ResultDomain? = null,
    val periodTypes: List<PeriodEnum>? = null,
)
