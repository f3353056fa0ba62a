/*
 * One schedule entry: the display detail it needs, plus an optional id, run times, period type and
 * target.
 */
package com.prisalin.app.android.domain.model.schedule.list

import com.prisalin.app.android.domain.model.schedule.ScheduleTargetDomain

import java.io.Serializable

/**
 * Only viewDetail has no default value, so every construction must pass it.
 */
data class ScheduleItemDomain(
    val viewDetail: ScheduleViewDetailItemDomain,
    val uid: String? = null,
    val firstRun: String? = null,
    val periodType: String? = null,
    val targetDomain: ScheduleTargetDomain? = null,
    val nextRun: String? = null
) : Serializable
