/*
 * Pairs an optional result with a list of schedule items that may be null.
 */
package com.prisalin.app.android.domain.model.schedule.list

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseScheduleListDomain(
    val result: ResultDomain? = null,
    val schedule: List<ScheduleItemDomain>? = null
)
