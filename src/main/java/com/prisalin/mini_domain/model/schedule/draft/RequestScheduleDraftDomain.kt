/*
 * Describes what a request for a schedule draft can carry, with the same five fields as the add
 * request.
 */
package com.prisalin.mini_domain.model.schedule.draft

import com.prisalin.mini_domain.model.schedule.PeriodEnum
import com.prisalin.mini_domain.model.schedule.ScheduleActionDomain
import com.prisalin.mini_domain.model.schedule.ScheduleTargetDomain

/**
 * All fields default to null, so an empty constructor call is valid.
 */
data class RequestScheduleDraftDomain(
    val targetDate: Long? = null,
    val targetPeriod: PeriodEnum? = null,
    val targetId: String? = null,
    val action: ScheduleActionDomain? = null,
    val target: ScheduleTargetDomain? = null
)
