/*
 * Describes one schedule: required display details plus an optional id, first and next run
 * strings, target, and a period type kept as a raw string. It is serializable as a whole.
 */
package com.prisalin.mini_domain.model.schedule

import java.io.Serializable

data class ScheduleItemDomain(
        val viewDetail: ScheduleViewDetailItemDomain,
        val uid: String? = null,
        val firstRun: String? = null,
        val periodType: String? = null,
        val targetDomain: ScheduleTargetDomain? = null,
        val nextRun: String? = null) : Serializable
