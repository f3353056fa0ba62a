/*
 * Describes what a request to add a schedule can carry: a date as a Long, a period, an id, an
 * action and a target.
 */
package com.prisalin.mini_domain.model.schedule.add

import com.prisalin.mini_domain.model.schedule.PeriodEnum
import com.prisalin.mini_domain.model.schedule.ScheduleActionDomain
import com.prisalin.mini_domain.model.schedule.ScheduleTargetDomain

/**
 * Every field is nullable and defaults to null, so callers set only the parts they have.
 */
data class RequestAddScheduleDomain(
    val targetDate: Long? = null,
    val targetPeriod: PeriodEnum? = null,
    val targetId: String? = null,
    val action: ScheduleActionDomain? = null,
    val target: ScheduleTargetDomain? = null
)
