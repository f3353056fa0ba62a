/*
 * Holds an optional list of PeriodEnum values, where null and an empty list are separate states.
 */
package com.prisalin.mini_domain.model.schedule.setting

import com.prisalin.mini_domain.model.schedule.PeriodEnum

data class ResponseScheduleSettingsDomain(

    val periods: List<PeriodEnum>? = null
)
