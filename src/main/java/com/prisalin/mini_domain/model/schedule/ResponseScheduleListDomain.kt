/*
 * Holds the schedule items of a list response; the list may be null.
 */
package com.prisalin.mini_domain.model.schedule

data class ResponseScheduleListDomain(val schedule: List<ScheduleItemDomain>? = null)
