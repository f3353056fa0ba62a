/*
 * Holds the same optional schedule settings as the add request, but for a draft; every field
 * defaults to null, so any subset can be set.
 */
package com.prisalin.app.android.domain.model.schedule.draft

import com.prisalin.app.android.domain.model.schedule.PeriodEnum
import com.prisalin.app.android.domain.model.schedule.ScheduleActionDomain
import com.prisalin.app.android.domain.model.schedule.ScheduleTargetDomain

data class RequestScheduleDraftDomain(
    val dateTime: Long? = null,
    val periodType: PeriodEnum? = null,
    val payload: String? = null,
    val action: ScheduleActionDomain? = null,
    val targetDomain: ScheduleTargetDomain? = null
)
