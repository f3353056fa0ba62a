/*
 * Holds optional schedule settings for an add request; every field defaults to null, so any subset
 * can be set by name.
 */
package com.prisalin.app.android.domain.model.schedule.add

import com.prisalin.app.android.domain.model.schedule.PeriodEnum
import com.prisalin.app.android.domain.model.schedule.ScheduleActionDomain
import com.prisalin.app.android.domain.model.schedule.ScheduleTargetDomain

data class RequestAddScheduleDomain(
    val dateTime: Long? = null,
    val periodType: PeriodEnum? = null,
    val payload: String? = null,
    val action: ScheduleActionDomain? = null,
    val targetDomain: ScheduleTargetDomain? = null
)
