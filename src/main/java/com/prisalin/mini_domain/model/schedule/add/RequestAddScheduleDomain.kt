package com.prisalin.mini_domain.model.schedule.add

import com.prisalin.mini_domain.model.schedule.PeriodEnum
import com.prisalin.mini_domain.model.schedule.ScheduleActionDomain
import com.prisalin.mini_domain.model.schedule.ScheduleTargetDomain

/**
 * Every field defaults to null, so callers can set any subset and the type enforces nothing.
 */
data class RequestAddScheduleDomain(
    val dateTime: Long? = null,
    val periodType: PeriodEnum? = null,
    val payload: String? = null,
    val action: ScheduleActionDomain? = null,
    val targetDomain: ScheduleTargetDomain? = null
)
